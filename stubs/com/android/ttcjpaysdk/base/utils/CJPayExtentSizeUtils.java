/* Stand-in for the payment SDK's touch area helper. */
package com.android.ttcjpaysdk.base.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Widens the area that takes a view's taps. */
public class CJPayExtentSizeUtils {
    /** sizes: left, top, right, bottom, in pixels. */
    public static void expendTouchArea(final View view, final int[] sizes) {
        final View parent = view == null ? null : (View) view.getParent();
        if (parent == null || sizes == null || sizes.length < 4) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left -= sizes[0];
                area.top -= sizes[1];
                area.right += sizes[2];
                area.bottom += sizes[3];
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }
}
