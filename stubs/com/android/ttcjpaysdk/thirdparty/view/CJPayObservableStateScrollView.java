/* Stand-in for the payment SDK's view: a scroll view, plain here. */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The SDK's scroll view. */
public class CJPayObservableStateScrollView extends ScrollView {
    public CJPayObservableStateScrollView(Context context) {
        super(context);
    }

    public CJPayObservableStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
