/* Stand-in for the downloader library's download states (its own numbering here): the pages read
 * isDownloading and treat -2 and -5 as paused. */
package com.ss.android.socialbase.downloader.constants;

/** A download's state. */
public final class DownloadStatus {
    public static final int FAILED = -1;
    public static final int PAUSED = -2;
    public static final int FINISHED = -3;
    /** Paused for want of a network. */
    public static final int WAITING_NETWORK = -5;
    public static final int RUNNING = 2;

    private DownloadStatus() {
    }

    public static boolean isDownloading(int status) {
        return status == RUNNING;
    }
}
