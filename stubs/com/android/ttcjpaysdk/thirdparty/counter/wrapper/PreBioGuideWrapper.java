/* Stand-in for the payment SDK's fingerprint guide page shown after paying. */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.view.View;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

/** The guide's panel: sized by the counter and shown while the fingerprint dialog is up. */
public class PreBioGuideWrapper extends BaseWrapper {
    public PreBioGuideWrapper(View rootView) {
        super(rootView);
    }

    /** heightDp: the panel's height in dp. */
    public void init(int heightDp) {
        getRootView().getLayoutParams().height = CJPayBasicUtils.dipToPX(getContext(), heightDp);
    }

    public void showLoading() {
        getRootView().setVisibility(View.VISIBLE);
    }
}
