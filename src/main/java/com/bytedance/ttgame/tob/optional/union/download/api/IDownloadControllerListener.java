package com.bytedance.ttgame.tob.optional.union.download.api;

/**
 * Hears a page's game downloads; each result carries the game's url (currentUrl), its status
 * (the downloader's DownloadStatus) and its progress.
 */
public interface IDownloadControllerListener {
    void onIdle(DownloadResult result);

    void onDownloadActive(DownloadResult result);

    void onDownloadPaused(DownloadResult result);

    void onDownloadFailed(DownloadResult result);

    void onInstalled(DownloadResult result);

    void onDownloadFinished(DownloadResult result);

    void onCanceled(DownloadResult result);
}
