/* Stand-in for the payment SDK's font helper: the SDK's number font is not shipped here. */
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The number font of the SDK; null when it is not available, and callers keep their font. */
public class CJPayFontUtils {
    public static Typeface getDinFontTypeface(Context context) {
        return null;
    }
}
