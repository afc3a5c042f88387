package com.bytedance.ttgame.tob.optional.union.download.api;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A page's game downloads: the page subscribes each game it shows, a tap acts on the game's
 * download (start, pause, resume, install), and the page's listener hears each state.
 */
public interface IDownloadController {
    /** The page shows this game; its listener hears the download's state from now on. */
    void subscribe(Context context, String url, String gameName, String packageName);

    /** The user tapped the game's download: starts it, pauses or resumes it, or installs it. */
    void action(Context context, String url, String gameName, String packageName);

    /** The game's download so far, or null when it never started. */
    DownloadInfo queryDownload(String url);

    void onPause();

    void onResume(Context context);

    void onDestroy();
}
