/* Stand-in for the payment SDK's phone maker check. */
package com.android.ttcjpaysdk.ocr.utils;

import android.os.Build;

/** Which maker's system the phone runs. */
public class RomUtils {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
