/* Stand-in for the payment SDK's view: a picture with round corners, plain here. */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The SDK's picture with round corners. */
public class CJPayRoundCornerImageView extends ImageView {
    public CJPayRoundCornerImageView(Context context) {
        super(context);
    }

    public CJPayRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
