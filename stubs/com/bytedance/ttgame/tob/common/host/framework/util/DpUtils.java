/* Stand-in for the host framework's dimension helper. */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

/** dp to px by the display's density. */
public final class DpUtils {
    private DpUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
