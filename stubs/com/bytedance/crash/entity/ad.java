/* Stand-in for the crash SDK's alog report: the log files of one crash and whose they are. */
package com.bytedance.crash.entity;

import java.util.List;

/** Set with c (device id), d (aid), e (process), a (files); read with e, f, g, h in that order. */
public class ad {
    private String deviceId;
    private String aid;
    private String process;
    private List<String> files;

    public void c(String deviceId) {
        this.deviceId = deviceId;
    }

    public void d(String aid) {
        this.aid = aid;
    }

    public void e(String process) {
        this.process = process;
    }

    public void a(List<String> files) {
        this.files = files;
    }

    public String e() {
        return deviceId;
    }

    public String f() {
        return aid;
    }

    public String g() {
        return process;
    }

    public List<String> h() {
        return files;
    }
}
