/*
 * Stand-in for the crash SDK's entry point. init takes the app and the headers its reports carry
 * (aid, device_id, ...) and catches uncaught Java exceptions: each crash goes to the callbacks
 * registered for it, the alog uploader among them writes its marker, the marker pass uploads its
 * logs, and the crash goes on to the handler that was there before (printed as the JVM does when
 * there was none).
 */
package com.bytedance.crash;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jaldalix.optional.union.AlogCrashUploader;

/** Crash catching and the callbacks that hear crashes. */
public final class Npth {
    private static final List<Object[]> CALLBACKS = new CopyOnWriteArrayList<>();
    private static volatile boolean init;

    private Npth() {
    }

    public static synchronized void init(Context context, Map<String, Object> headers) {
        if (init) {
            return;
        }
        aj.start(context, headers);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            onCrash(CrashType.JAVA, thread);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            } else {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                error.printStackTrace();
            }
        });
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        CALLBACKS.add(new Object[]{callback, type});
    }

    /** Tells each callback registered for this kind (or ALL) of the crash, then runs the marker pass. */
    static void onCrash(CrashType type, Thread thread) {
        String eventId = UUID.randomUUID().toString().replace("-", "");
        long time = System.currentTimeMillis();
        for (Object[] entry : CALLBACKS) {
            if (entry[1] == type || entry[1] == CrashType.ALL) {
                ICrashCallback callback = (ICrashCallback) entry[0];
                callback.onCrash(type, eventId, thread);
                if (callback instanceof AlogCrashUploader) {
                    ((AlogCrashUploader) callback).handleCrash(type, time, eventId);
                }
            }
        }
        com.bytedance.crash.runtime.ad.a().d();
    }
}
