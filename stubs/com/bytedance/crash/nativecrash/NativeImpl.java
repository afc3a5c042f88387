/* Stand-in for the crash SDK's native part; its library can't be had. */
package com.bytedance.crash.nativecrash;

/** The native crash catcher. */
public final class NativeImpl {
    private NativeImpl() {
    }

    /** Starts native catching in a secondary process; without the library nothing starts, so false. */
    public static boolean h() {
        return false;
    }
}
