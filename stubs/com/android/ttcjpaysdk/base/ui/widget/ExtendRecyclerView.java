/* Stand-in for the payment SDK's list view: a plain RecyclerView. */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The SDK's list. */
public class ExtendRecyclerView extends RecyclerView {
    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
