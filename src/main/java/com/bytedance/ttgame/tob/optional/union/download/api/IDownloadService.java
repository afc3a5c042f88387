package com.bytedance.ttgame.tob.optional.union.download.api;

import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;

/**
 * Downloads files by url, with pause, resume and restart, and installs a downloaded package.
 */
public interface IDownloadService extends ILifecycleService {
    /** Starts the download and returns its id. */
    Integer startDownload(DownloadConfig config, IDownloadListener listener);

    void pauseDownload(String url);

    void resumeDownload(String url);

    void restartDownload(String url);

    void startInstall(String url);

    /** The game downloads of one page (its name), told to the page's listener. */
    IDownloadController newDownloadPageController(IDownloadControllerListener listener, String pageName);
}
