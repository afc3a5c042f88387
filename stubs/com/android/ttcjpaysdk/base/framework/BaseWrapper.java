/* Stand-in for the payment SDK's view wrapper base. */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.view.View;

/** Holds a page's root view; wrappers look their views up in it. */
public class BaseWrapper {
    private final View mRootView;

    public BaseWrapper(View rootView) {
        mRootView = rootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mRootView == null ? null : mRootView.getContext();
    }
}
