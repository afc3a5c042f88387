/* Stand-in for the payment SDK's theme helpers. */
package com.android.ttcjpaysdk.base.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** Colours and drawables of the current theme. */
public class CJPayThemeUtils {
    /** The light theme's link colour. */
    public static int getLinkLightColor() {
        return Color.parseColor("#2A90D7");
    }

    /** The drawable a theme attribute points at, or null. */
    public static Drawable getDrawable(Context context, int attr) {
        if (context == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }
}
