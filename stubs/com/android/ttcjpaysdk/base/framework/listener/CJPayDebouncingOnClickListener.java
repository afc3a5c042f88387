/* Stand-in for the payment SDK's click listener that drops repeated taps. */
package com.android.ttcjpaysdk.base.framework.listener;

import android.os.SystemClock;
import android.view.View;

/** Passes a click on to doClick unless the last one was under half a second ago. */
public abstract class CJPayDebouncingOnClickListener implements View.OnClickListener {
    private long mLastClick;

    public abstract void doClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick != 0 && now - mLastClick < 500) {
            return;
        }
        mLastClick = now;
        doClick(view);
    }
}
