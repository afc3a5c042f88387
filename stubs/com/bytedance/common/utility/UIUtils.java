/* Stand-in for the host app's common utility library: view sizes. */
package com.bytedance.common.utility;

import android.content.Context;
import android.util.TypedValue;

/** Size helpers. */
public final class UIUtils {
    private UIUtils() {
    }

    /** A text size in sp as pixels of this display. */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
