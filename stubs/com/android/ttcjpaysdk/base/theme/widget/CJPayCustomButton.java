/* Stand-in for the payment SDK's themed button: a plain text button. */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A button drawn as text. */
public class CJPayCustomButton extends TextView {
    public CJPayCustomButton(Context context) {
        super(context);
    }

    public CJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
