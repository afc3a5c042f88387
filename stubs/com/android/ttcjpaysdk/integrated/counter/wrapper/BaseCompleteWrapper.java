/* Stand-in for the integrated counter's result page wrapper base. */
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.view.View;

import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;

/**
 * A result page. The counter inflates getContentViewLayoutId(), sets the trade status answer in
 * queryResponseBean and calls the process method of the status it got.
 */
public abstract class BaseCompleteWrapper {
    private final View mContentView;
    public TradeQueryBean queryResponseBean;
    public OnCompleteWrapperListener mOnCompleteWrapperListener;
    public ActionListener actionListener;
    public TradeQueryLiveHeart mTradeQueryLiveHeart;

    public BaseCompleteWrapper(View contentView, int resId) {
        mContentView = contentView;
    }

    public Context getContext() {
        return mContentView.getContext();
    }

    public abstract void bindViews();

    public abstract void bindData();

    public abstract void initActions();

    public abstract int getContentViewLayoutId();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void processSuccessStatus();

    public abstract void processProcessingStatus();

    public abstract void processFailStatus();

    public abstract void processErrorStatus(String errorCode);

    public abstract void processNetworkTimeoutStatus();

    public abstract void processTimeoutStatus();

    public abstract void setLoadingViewAndStatusBar(boolean isShow);

    /** Stops asking for the trade status. */
    public void releaseQuery() {
        if (mTradeQueryLiveHeart != null) {
            mTradeQueryLiveHeart.release();
        }
    }

    /** Taps on the page's buttons, told apart by their text. */
    public interface OnCompleteWrapperListener {
        void onPayButtonClick(String buttonText);
    }

    public interface ActionListener {
        void backToConfirmFragment();
    }

    /** Asks for the trade status up to a number of times; the counter runs each query. */
    public static class TradeQueryLiveHeart {
        private final int mTimes;
        private final Runnable mQuery;
        private int mDone;
        private boolean mReleased;

        public TradeQueryLiveHeart(int times, Runnable query) {
            mTimes = times;
            mQuery = query;
        }

        public boolean isLastRequest() {
            return mDone >= mTimes;
        }

        public void goOnQuerying() {
            if (!mReleased && mDone < mTimes) {
                mDone++;
                mQuery.run();
            }
        }

        void release() {
            mReleased = true;
        }
    }
}
