/* Stand-in for the crash SDK's crash event states. */
package com.bytedance.crash.af;

/** The steps of an alog crash: marker written (k), upload started (l), uploaded (m). */
public final class ad {
    public static final int k = 1;
    public static final int l = 2;
    public static final int m = 3;

    private ad() {
    }
}
