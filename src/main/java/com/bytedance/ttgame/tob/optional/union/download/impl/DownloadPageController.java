/*
 * Tracks the urls one page cares about and relays DownloadService events for them to the page's
 * listener. Along the way it turns the service's codes (0 done, 1 failed, 2 running, 4 paused)
 * into the downloader's DownloadStatus. The service calls onResult for every download; this class
 * filters those calls by url and by whether the page is paused. A tap goes through action, which
 * reads the current state and picks start, pause, resume or install. onResume replays the current
 * states, because events are dropped while paused. onDestroy detaches the controller from the
 * service.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One page's game downloads through the download service: the page's listener hears the games it
 * subscribed while the page is resumed, each state as the downloader's DownloadStatus.
 */
class DownloadPageController implements IDownloadController {
    private final DownloadService service;
    private final IDownloadControllerListener listener;
    /**
     * Copy-on-write, so onResume's loop and onResult's lookup see a stable snapshot even if a url
     * is added meanwhile.
     */
    private final Set<String> urls = new CopyOnWriteArraySet<>();
    /**
     * While true, onResult drops events; onResume catches up by replaying each url's state.
     */
    private boolean paused;

    DownloadPageController(DownloadService service, IDownloadControllerListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void subscribe(Context context, String url, String gameName, String packageName) {
        // A null url, or one already subscribed, is ignored, so binding a row again does not tell
        // its state twice.
        if (url == null || !urls.add(url)) {
            return;
        }
        // told later, as each state is: the page may be binding its rows now
        DownloadResult state = service.stateOf(url);
        // A url the service never started is told with status -1. The tell method maps -1 to
        // onIdle with status 0.
        AppExecutors.getInstance().mainThread().execute(() -> tell(url, state != null ? state : new DownloadResult(-1, 0)));
    }

    /** Starts the game's download, pauses or resumes it, or installs the finished package. */
    @Override
    public void action(Context context, String url, String gameName, String packageName) {
        // Added even without a subscribe, so the tapped game's later events still reach the
        // listener.
        urls.add(url);
        DownloadResult state = service.stateOf(url);
        // The state picks the step. No task or failed (1) starts afresh into the app's files
        // folder as an APK. Running (2) pauses, paused (4) resumes and done (0) installs; any
        // other status does nothing. The listener is null, so the task's events reach the listener
        // only through onResult.
        if (state == null || state.status == 1) {
            service.startDownload(new DownloadConfig.Builder(context.getApplicationContext(), url)
                    .setFilePath(context.getFilesDir().toString())
                    .setMimeType("application/vnd.android.package-archive")
                    .build(), null);
        } else if (state.status == 2) {
            service.pauseDownload(url);
        } else if (state.status == 4) {
            service.resumeDownload(url);
        } else if (state.status == 0) {
            service.startInstall(url);
        }
    }

    @Override
    public DownloadInfo queryDownload(String url) {
        DownloadResult state = service.stateOf(url);
        // Converted the same way as in tell, keeping the percent.
        return state == null ? null : new DownloadInfo(statusOf(state.status), state.progress);
    }

    @Override
    public void onPause() {
        paused = true;
    }

    /** Back on the page: it hears each of its games' states again. */
    @Override
    public void onResume(Context context) {
        paused = false;
        // Replays each url's current state, since changes were dropped while paused. Urls the
        // service never started are skipped here, whereas subscribe tells them as idle.
        for (String url : urls) {
            DownloadResult state = service.stateOf(url);
            if (state != null) {
                tell(url, state);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the urls and leaving the service's page list means no further events reach the
        // listener.
        urls.clear();
        service.removePage(this);
    }

    /** A download of the service changed. */
    void onResult(String url, DownloadResult result) {
        if (!paused && urls.contains(url)) {
            tell(url, result);
        }
    }

    /** Tells the listener the state (service status; -1 never started) as the downloader's. */
    private void tell(String url, DownloadResult state) {
        // The result carries the converted status, while the switch below still branches on the
        // service's code. For example, service status 2 with progress 40 becomes RUNNING, 40 and
        // goes to onDownloadActive.
        DownloadResult result = new DownloadResult(statusOf(state.status), state.progress);
        result.currentUrl = url;
        result.errorCode = state.errorCode;
        result.errorMsg = state.errorMsg;
        switch (state.status) {
            case 0:
                listener.onDownloadFinished(result);
                break;
            case 1:
                listener.onDownloadFailed(result);
                break;
            case 2:
                listener.onDownloadActive(result);
                break;
            case 4:
                listener.onDownloadPaused(result);
                break;
            // Covers -1 (never started) and any other code.
            default:
                listener.onIdle(result);
        }
    }

    private static int statusOf(int serviceStatus) {
        switch (serviceStatus) {
            case 0:
                return DownloadStatus.FINISHED;
            case 1:
                return DownloadStatus.FAILED;
            case 2:
                return DownloadStatus.RUNNING;
            case 4:
                return DownloadStatus.PAUSED;
            default:
                // Codes other than 0, 1, 2 and 4 map to 0.
                return 0;
        }
    }
}
