/* Stand-in for the payment SDK's number keyboard: its keys are not drawn here. */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Where the SDK's keyboard sits on a page. */
public class CJPayKeyboardView extends LinearLayout {
    public CJPayKeyboardView(Context context) {
        super(context);
    }

    public CJPayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
