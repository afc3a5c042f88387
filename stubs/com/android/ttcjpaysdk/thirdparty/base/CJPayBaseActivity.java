/* Stand-in for the payment SDK's third-party page base. */
package com.android.ttcjpaysdk.thirdparty.base;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;

/** A page of the SDK's counters. */
public abstract class CJPayBaseActivity extends BaseActivity {
    public void showDialogIfNotNull(CJPayDialogBuilder builder) {
        if (builder != null) {
            showCommonDialog(builder);
        }
    }
}
