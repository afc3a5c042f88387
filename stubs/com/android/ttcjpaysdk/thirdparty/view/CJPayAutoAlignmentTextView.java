/* Stand-in for the payment SDK's view: a text line that wraps its words evenly, plain here. */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The SDK's text line that wraps its words evenly. */
public class CJPayAutoAlignmentTextView extends TextView {
    public CJPayAutoAlignmentTextView(Context context) {
        super(context);
    }

    public CJPayAutoAlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
