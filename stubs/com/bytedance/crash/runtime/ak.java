/* Stand-in for the crash SDK's worker thread. */
package com.bytedance.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs the SDK's tasks in order on one background thread. */
public final class ak {
    private final Handler handler;

    ak() {
        HandlerThread thread = new HandlerThread("npth_worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler a() {
        return handler;
    }

    public void a(Runnable task) {
        handler.post(task);
    }

    public void b(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public void c(Runnable task) {
        handler.removeCallbacks(task);
    }
}
