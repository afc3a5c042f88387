/* Stand-in for the long-connection SDK's channel message, the form the SDK hands to and gets from its frame codec. */
package com.bytedance.common.wschannel.model;

import java.util.List;

/** One message on the channel: ids, service and method, headers and a typed payload. */
public class af {
    private long seqId;
    private long logId;
    private int service;
    private int method;
    private List<ac> headers;
    private String payloadEncoding;
    private String payloadType;
    private byte[] payload;

    /** A header of a channel message. */
    public static class ac {
        private String key;
        private String value;

        public String a() {
            return key;
        }

        public void a(String key) {
            this.key = key;
        }

        public String b() {
            return value;
        }

        public void b(String value) {
            this.value = value;
        }
    }

    public long c() {
        return seqId;
    }

    public void a(long seqId) {
        this.seqId = seqId;
    }

    public long d() {
        return logId;
    }

    public void b(long logId) {
        this.logId = logId;
    }

    public int e() {
        return service;
    }

    public void a(int service) {
        this.service = service;
    }

    public int f() {
        return method;
    }

    public void b(int method) {
        this.method = method;
    }

    public List<ac> g() {
        return headers;
    }

    public void a(List<ac> headers) {
        this.headers = headers;
    }

    public String i() {
        return payloadEncoding;
    }

    public void a(String payloadEncoding) {
        this.payloadEncoding = payloadEncoding;
    }

    public String j() {
        return payloadType;
    }

    public void b(String payloadType) {
        this.payloadType = payloadType;
    }

    public byte[] k() {
        return payload;
    }

    public void a(byte[] payload) {
        this.payload = payload;
    }
}
