/* Stand-in for the host framework's toast. */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;
import android.widget.Toast;

/** A short toast. */
public final class CustomToast {
    private CustomToast() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    /** The string with the argument put in. */
    public static void showToast(Context context, int textRes, Object formatArg) {
        Toast.makeText(context, context.getString(textRes, formatArg), Toast.LENGTH_SHORT).show();
    }
}
