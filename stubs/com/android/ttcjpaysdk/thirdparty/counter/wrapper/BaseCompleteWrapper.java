/* Stand-in for the payment SDK's checkout counter result page base. */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.view.View;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;

/** A result page; the counter calls updateView with each trade status answer. */
public abstract class BaseCompleteWrapper extends BaseWrapper {
    public OnCompleteWrapperListener mOnCompleteWrapperListener;

    public BaseCompleteWrapper(View rootView, int resType) {
        super(rootView);
    }

    public abstract void updateView(int status, boolean flag1, boolean flag2, CJPayCounterTradeQueryResponseBean response);

    public abstract void initActions();

    /** Taps on the page's close button and status button (with its text). */
    public interface OnCompleteWrapperListener {
        void onBackViewClick();

        void onPayStatusButtonClick(String buttonText);
    }
}
