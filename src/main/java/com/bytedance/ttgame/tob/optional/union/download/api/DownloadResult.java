package com.bytedance.ttgame.tob.optional.union.download.api;

/**
 * A download's state: status 0 done, 1 failed, 2 running, 4 paused, 5 deleted; progress in
 * percent; the error of a failure. A page's game downloads (IDownloadControllerListener) carry the
 * downloader's DownloadStatus instead, and their url.
 */
public class DownloadResult {
    public int status;
    public int progress;
    public int errorCode;
    public String errorMsg;
    /** The url of a page's game download. */
    public String currentUrl;

    public DownloadResult(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
