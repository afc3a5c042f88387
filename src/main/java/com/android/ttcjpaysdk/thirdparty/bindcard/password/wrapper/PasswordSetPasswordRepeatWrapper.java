/*
 * Binds the views of the page where the user enters the new password a second time, and sizes them
 * from the screen. The constructor does all the work once. It finds the title, tip, password
 * input, complete button and loading bar by resource id, hides the loading bar and fills in the
 * title and tip text. It then derives the input's height from the screen width and the title's top
 * margin from the screen height. The bound views stay in public fields for other code to reach.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.R;

/**
 * 重复设置密码页面，含有一个密码输入框和一个确定按钮
 */
public class PasswordSetPasswordRepeatWrapper extends BaseWrapper {

    public TextView mTitleView;
    public TextView mTipView;
    public CJPayPwdEditText mPwdEditTextView;
    public CJPayCustomButton mTvComplete;
    /**
     * Loading bar for the confirm step; it is hidden just below and nothing in this class shows it
     * again.
     */
    public ProgressBar mProgressLoading;

    public PasswordSetPasswordRepeatWrapper(View v) {
        super(v);

        // Each lookup casts the found view through ZeusTransformUtils.preCheckCast with the
        // resource id from mapRes; a wrong id or type here breaks the whole constructor.
        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd_repeat, "id", "cj_pay_set_pwd_repeat")), TextView.class, "jaldalix.plugin.union");
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd_tip_repeat, "id", "cj_pay_set_pwd_tip_repeat")), TextView.class, "jaldalix.plugin.union");
        mPwdEditTextView = (CJPayPwdEditText) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view_repeat, "id", "cj_pay_pwd_view_repeat")), CJPayPwdEditText.class, "jaldalix.plugin.union");
        mTvComplete = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.tv_complete, "id", "tv_complete")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mProgressLoading = (ProgressBar)  ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_iv_loading, "id", "cj_pay_iv_loading")), ProgressBar.class, "jaldalix.plugin.union");
        mProgressLoading.setVisibility(View.GONE);

        // The set-again string resource goes through the brand promotion helper, and whatever that
        // helper returns becomes the title text.
        mTitleView.setText(CJPayBrandPromotionUtils.Companion.getFullSetPasswordTitleAgain(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))
                .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd_again, "string", "cj_pay_set_pwd_again"))));
        mTipView.setText(ZeusTransformUtils.getResources(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd_again_to_confirm, "string", "cj_pay_set_pwd_again_to_confirm")));
        // Height is one sixth of the screen width left after 48dp of margins, for example a 1080px
        // wide screen at density 3 gives (1080 - 144) / 6 = 156px; the integer division drops any
        // remainder.
        int item_height = (CJPayBasicUtils.getScreenWidth(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) - CJPayBasicUtils.dipToPX(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), 48)) / 6;
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mPwdEditTextView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).height = item_height;
        // The same height goes both into the layout params the parent RelativeLayout uses and onto
        // the view itself, so the two agree.
        mPwdEditTextView.setHeight(item_height);
        // Top margin is 7% of the screen height, for example 0.07 * 2340 = 163.8, cut to 163px by
        // the int cast below.
        float titleMarginTop = 0.07f * CJPayBasicUtils.getScreenHeight(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mTitleView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).topMargin = (int) titleMarginTop;
    }

}
