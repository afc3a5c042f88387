/* Stand-in for the payment SDK's base page: shows its layout and one common dialog at a time. */
package com.android.ttcjpaysdk.base.framework;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.ttcjpaysdk.base.TTCJPayBaseUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;

/** A page of the SDK: its layout comes from getLayout(). */
public abstract class BaseActivity extends FragmentActivity {
    private CJPayCommonDialog mCommonDialog;

    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTCJPayBaseUtils.track(this, true);
        setContentView(getLayout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TTCJPayBaseUtils.track(this, false);
    }

    /** Shows the dialog the builder describes, in place of the one shown before. */
    public void showCommonDialog(CJPayDialogBuilder builder) {
        dismissCommonDialog();
        mCommonDialog = CJPayDialogUtils.initDialog(builder);
        if (mCommonDialog != null) {
            mCommonDialog.show();
        }
    }

    public void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
    }
}
