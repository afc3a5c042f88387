package com.bytedance.ttgame.tob.optional.union.download.api;

/**
 * Hears a download: onStartDownload carries its progress, its failure and its end.
 */
public interface IDownloadListener {
    void onStartDownload(DownloadResult result);

    void onPauseDownload(DownloadResult result);

    void onResumeDownload(DownloadResult result);

    void onDeleteDownload(DownloadResult result);
}
