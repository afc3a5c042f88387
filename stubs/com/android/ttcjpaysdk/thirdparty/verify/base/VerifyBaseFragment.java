/* Stand-in for the payment SDK's verify part base. */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;

/** A part of the verify page. */
public abstract class VerifyBaseFragment extends CJPayBaseFragment {
    /** Whether back leaves the verify page. */
    public abstract boolean whenBackPressedExit();

    /** Whether a request to the payment server is running; none runs here. */
    public boolean getIsQueryConnecting() {
        return false;
    }
}
