/* Stand-in for the payment SDK's base of the password pages that offer paying without a password. */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;

import jaldalix.optional.union.R;

/** A password page with the one-step button and its agreement box; subclasses hand over their views. */
public abstract class NoPwdGuideAgreementBaseWrapper extends BaseWrapper {
    public CJPayCustomButton mOneStepCustomButton;
    public NoPwdGuideAgreementButtonWrapper mNoPwdGuideAgreementButtonWrapper;

    public NoPwdGuideAgreementBaseWrapper(View contentView, int resId, VerifyPasswordFragment.GetParams params) {
        super(contentView);
        mOneStepCustomButton = contentView.findViewById(R.id.cj_pay_one_step_button);
        mNoPwdGuideAgreementButtonWrapper = new NoPwdGuideAgreementButtonWrapper(
                (CheckBox) contentView.findViewById(R.id.cj_pay_no_pwd_guide_agreement));
    }

    public abstract TextView getForgetPwdView();

    public abstract CJPayPwdEditText getPwdEditTextView();

    public abstract CJPayKeyboardView getPwdKeyboardView();

    public abstract ImageView getBackView();

    public abstract CJPayCustomButton getFingerprintGuideCustomButton();

    public abstract FrameLayout getLoadingView();

    public abstract TextView getMiddleTitleView();

    public abstract TextView getPwdInputErrorTipView();

    public abstract CJPayCustomButton getNoPwdCustomButton();

    public abstract TextView getNoPwdAgreementTextView();

    public abstract boolean getIsChecked();

    public abstract LinearLayout getDiscountInfoLayout();

    /** The agreement's check box and its text. */
    public static class NoPwdGuideAgreementButtonWrapper {
        private final CheckBox mCheckBox;

        public NoPwdGuideAgreementButtonWrapper(CheckBox checkBox) {
            mCheckBox = checkBox;
        }

        public TextView getText() {
            return mCheckBox;
        }

        public boolean isChecked() {
            return mCheckBox.isChecked();
        }
    }
}
