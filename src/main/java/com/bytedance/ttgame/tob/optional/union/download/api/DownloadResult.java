package com.bytedance.ttgame.tob.optional.union.download.api;

/**
 * A download's state: status 0 done, 1 failed, 2 running, 4 paused, 5 deleted; progress in
 * percent; the error of a failure.
 */
public class DownloadResult {
    public int status;
    public int progress;
    public int errorCode;
    public String errorMsg;

    public DownloadResult(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
