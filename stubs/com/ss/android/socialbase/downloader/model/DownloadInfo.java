/* Stand-in for the downloader library's download record: its state and progress. */
package com.ss.android.socialbase.downloader.model;

/** One download: its DownloadStatus and its progress in percent. */
public class DownloadInfo {
    private final int status;
    private final int downloadProcess;

    public DownloadInfo(int status, int downloadProcess) {
        this.status = status;
        this.downloadProcess = downloadProcess;
    }

    public int getStatus() {
        return status;
    }

    public int getDownloadProcess() {
        return downloadProcess;
    }
}
