/* Stand-in for the payment SDK's round check box: a plain check box. */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box; its round look is not drawn here, so the two style switches change nothing. */
public class CJPayCircleCheckBox extends CheckBox {
    public CJPayCircleCheckBox(Context context) {
        super(context);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIESNewStyle(boolean newStyle) {
    }

    public void setWithCircleWhenUnchecked(boolean withCircle) {
    }
}
