/* Stand-in for the payment SDK's fake bold helper. */
package com.android.ttcjpaysdk.base.utils;

import android.widget.TextView;

/** Draws a text view's text in fake bold. */
public class CJPayFakeBoldUtils {
    public static void fakeBold(TextView view) {
        if (view != null) {
            view.getPaint().setFakeBoldText(true);
        }
    }
}
