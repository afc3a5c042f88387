/*
 * Stand-in for the risk report SDK's native cipher. The native library can't be had, so the
 * signing algorithm (601) hands the payload back as it is and the caller's hex of it is the header;
 * any other algorithm gives null, as the native call does for an id it doesn't know.
 */
package com.ss.sys.ces;

/** The SDK's native transform of a payload by algorithm id. */
public final class a {
    private static final int SIGN = 601;

    private a() {
    }

    public static Object meta(int algorithm, Object context, byte[] data) {
        if (algorithm != SIGN || data == null) {
            return null;
        }
        return data.clone();
    }
}
