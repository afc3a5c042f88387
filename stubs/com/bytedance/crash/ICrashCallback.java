/* Stand-in for the crash SDK's crash callback. */
package com.bytedance.crash;

/** Hears each crash of the kinds it registered for. */
public interface ICrashCallback {
    void onCrash(CrashType type, String eventId, Thread thread);
}
