/*
 * Runs url downloads with OkHttp on the network executor and keeps one Task per url in a
 * concurrent map. Reporting goes through notify, which records the status on the task and posts
 * the result to the task's listener and to every page controller on the main thread. startDownload
 * and restartDownload delete the file and begin from zero. resumeDownload continues from the
 * file's length with an HTTP Range request. After each buffer, a running download checks whether
 * it was paused, and whether its Task is still the one mapped for its url, so a replaced task
 * stops without a word.
 */
package com.bytedance.ttgame.tob.optional.union.download.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadController;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadControllerListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadListener;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The plug-in's downloads: each url downloads into its folder under its own file name, on a
 * background thread, and tells its listener (and the pages showing that url) on the main thread. A
 * pause keeps the part downloaded, which a resume continues; a restart begins again.
 */
public class DownloadService extends AbsLifecycleService implements IDownloadService {
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final List<DownloadPageController> pages = new CopyOnWriteArrayList<>();
    /**
     * Increased only inside the synchronized startDownload; restartDownload reuses the old id.
     */
    private int nextId = 1;

    private static final class Task {
        final int id;
        final DownloadConfig config;
        final IDownloadListener listener;
        final File file;
        /**
         * Set from the caller's thread and read by the download thread after each buffer, hence
         * volatile.
         */
        volatile boolean paused;
        /**
         * The last percent reported, from 0 to 100. It is written by the download thread and read
         * by stateOf from other threads.
         */
        volatile int progress;
        /** The last status told: 0 done, 1 failed, 2 running, 4 paused. */
        volatile int status = 2;

        Task(int id, DownloadConfig config, IDownloadListener listener) {
            this.id = id;
            this.config = config;
            this.listener = listener;
            // The file name is the url's last path segment, so two urls with the same last segment
            // in the same folder write the same file.
            this.file = new File(config.filePath, Uri.parse(config.url).getLastPathSegment());
        }
    }

    @Override
    public synchronized Integer startDownload(DownloadConfig config, IDownloadListener listener) {
        // Replaces any task already mapped for the url; the old task's thread sees it is no longer
        // mapped and stops at its next buffer.
        Task task = new Task(nextId++, config, listener);
        tasks.put(config.url, task);
        // Deleting first makes download start from byte 0, because it resumes from the file's
        // length.
        task.file.delete();
        run(task);
        return task.id;
    }

    @Override
    public void pauseDownload(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            // Only flags the task. The download thread notices after its next buffer write,
            // reports status 4 and returns, leaving the partial file.
            task.paused = true;
        }
    }

    @Override
    public void resumeDownload(String url) {
        Task task = tasks.get(url);
        // Only a task flagged paused resumes. The flag is cleared and status 2 is reported before
        // a new thread continues from the file's length.
        if (task != null && task.paused) {
            task.paused = false;
            notify(task, 2, 0, null, Kind.RESUME);
            run(task);
        }
    }

    @Override
    public void restartDownload(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            // A fresh Task with the same id, config and listener replaces the old one in the map.
            // This makes the old thread stop at its next buffer, and the status starts back at 2.
            task = new Task(task.id, task.config, task.listener);
            tasks.put(url, task);
            task.paused = false;
            task.progress = 0;
            task.file.delete();
            run(task);
        }
    }

    /** Opens the package installer on the downloaded file. */
    @Override
    public void startInstall(String url) {
        Task task = tasks.get(url);
        if (task == null || !task.file.exists()) {
            return;
        }
        Context context = task.config.context;
        // The authority is the package name plus .fileprovider. It has to match a FileProvider
        // whose paths include the file's folder, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", task.file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, task.config.mimeType);
        // NEW_TASK is needed because the context may not be an activity; DownloadPageController
        // passes the application context. The read grant lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @Override
    public IDownloadController newDownloadPageController(IDownloadControllerListener listener, String pageName) {
        DownloadPageController page = new DownloadPageController(this, listener);
        // Registered so that notify reaches the page; the page leaves through removePage when
        // destroyed.
        pages.add(page);
        return page;
    }

    /** The url's download so far, or null when it never started. */
    DownloadResult stateOf(String url) {
        Task task = url == null ? null : tasks.get(url);
        // A copy of the task's last status and percent. Errors are not kept, so they are 0 and
        // null here.
        return task == null ? null : new DownloadResult(task.status, task.progress);
    }

    void removePage(DownloadPageController page) {
        pages.remove(page);
    }

    private enum Kind { START, PAUSE, RESUME }

    private void run(Task task) {
        AppExecutors.getInstance().networkIO().execute(() -> download(task));
    }

    /** Downloads from where the file ends; reports each percent, a pause, the failure or the end. */
    private void download(Task task) {
        // The resume point is the bytes already in the file. For example, 3,000,000 bytes on disk
        // sends Range: bytes=3000000-.
        long from = task.file.length();
        Request.Builder request = new Request.Builder().url(task.config.url);
        if (from > 0) {
            request.header("Range", "bytes=" + from + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // An answer outside 2xx reports failed, with the HTTP code and message.
            if (!response.isSuccessful()) {
                notify(task, 1, response.code(), response.message(), Kind.START);
                return;
            }
            // Any success other than 206 Partial Content means the server sent the whole file.
            // Setting from to 0 then opens the file without append, so it is overwritten from the
            // start.
            if (response.code() != 206) {
                from = 0;
            }
            // For example, 3,000,000 bytes kept plus a body of 7,000,000 gives a total of
            // 10,000,000. With an unknown body length (-1) and nothing kept, total is -1 and
            // progress stays 0.
            long total = from + response.body().contentLength();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(task.file, from > 0)) {
                byte[] buffer = new byte[8192];
                long done = from;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Stops without reporting once startDownload or restartDownload has mapped a
                    // new task for the url.
                    if (tasks.get(task.config.url) != task) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, 4,500,000 done of 10,000,000 gives 45. Only a changed percent
                    // below 100 is reported, so each percent is told once and 100 is kept for the
                    // end.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != task.progress && progress < 100) {
                        task.progress = progress;
                        notify(task, 2, 0, null, Kind.START);
                    }
                    // Checked after writing, so the buffer just read is saved and the file holds
                    // all done bytes for the resume.
                    if (task.paused) {
                        notify(task, 4, 0, null, Kind.PAUSE);
                        return;
                    }
                }
            }
            // Checked again because a new task may have taken the url while the last buffer was
            // written.
            if (tasks.get(task.config.url) != task) {
                return;
            }
            task.progress = 100;
            notify(task, 0, 0, null, Kind.START);
        } catch (IOException e) {
            // Network or file errors report failed with code -1.
            notify(task, 1, -1, e.getMessage(), Kind.START);
        }
    }

    private void notify(Task task, int status, int errorCode, String errorMsg, Kind kind) {
        // Built on the calling thread so that the listeners get the progress of this moment, not a
        // later one.
        DownloadResult result = new DownloadResult(status, task.progress);
        result.errorCode = errorCode;
        result.errorMsg = errorMsg;
        // Stored before posting, so stateOf already reflects the status before the listeners run.
        task.status = status;
        AppExecutors.getInstance().mainThread().execute(() -> {
            if (task.listener == null) {
                // a page's download: only the pages hear it
            } else if (kind == Kind.PAUSE) {
                task.listener.onPauseDownload(result);
            } else if (kind == Kind.RESUME) {
                task.listener.onResumeDownload(result);
            } else {
                // START covers running, done and failed results alike.
                task.listener.onStartDownload(result);
            }
            for (DownloadPageController page : pages) {
                page.onResult(task.config.url, result);
            }
        });
    }
}
