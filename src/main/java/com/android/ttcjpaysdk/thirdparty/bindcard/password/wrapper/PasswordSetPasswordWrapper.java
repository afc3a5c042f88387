/*
 * Binds the views of the first set-password step of card binding and lays them out from the screen
 * size. The constructor runs once and finds the title, tip, password input and input error tip by
 * resource id. It hides the error tip but gives it the theme's light link colour in advance, and
 * fills in the title and tip text. It then sizes the input and the title's top margin. As the last
 * step it measures the tip and shrinks its text when one line would be wider than the screen less
 * its margins.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.theme.CJPayThemeUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayPwdEditText;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.R;

/**
 * 绑卡设置密码，含有一个密码输入框。
 */
public class PasswordSetPasswordWrapper extends BaseWrapper {

    public TextView mTitleView;
    public TextView mTipView;
    public CJPayPwdEditText mPwdEditTextView;
    /**
     * Error tip under the input; it starts hidden and only its colour is prepared here.
     */
    public TextView mPwdInputErrorTipView;

    public PasswordSetPasswordWrapper(View v) {
        super(v);

        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd, "id", "cj_pay_set_pwd")), TextView.class, "jaldalix.plugin.union");
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_set_pwd_tip, "id", "cj_pay_set_pwd_tip")), TextView.class, "jaldalix.plugin.union");
        mPwdEditTextView = (CJPayPwdEditText) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_pwd_view, "id", "cj_pay_pwd_view")), CJPayPwdEditText.class, "jaldalix.plugin.union");
        mPwdInputErrorTipView = (TextView) ZeusTransformUtils.preCheckCast(v.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_input_error_tip, "id", "cj_pay_input_error_tip")), TextView.class, "jaldalix.plugin.union");
        mPwdInputErrorTipView.setVisibility(View.GONE);
        // Colour is set while the tip is still hidden, so whatever later shows it already has the
        // themed colour.
        mPwdInputErrorTipView.setTextColor(CJPayThemeUtils.getLinkLightColor());
        // The set-password string resource goes through the brand promotion helper, and its return
        // value becomes the title text.
        mTitleView.setText(CJPayBrandPromotionUtils.Companion.getFullSetPasswordTitle(ZeusTransformUtils.getResources(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union")
                .getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd, "string", "cj_pay_set_pwd"))));
        // Tip text must be set before the width check further down, because that check measures
        // whatever text the tip holds at that moment.
        mTipView.setText(ZeusTransformUtils.getResources(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_set_pwd_to_keep_your_account_secure, "string", "cj_pay_set_pwd_to_keep_your_account_secure")));
        // Input height is one sixth of the screen width less 48dp, for example (1080 - 144) / 6 =
        // 156px on a 1080px wide screen at density 3.
        int item_height = (CJPayBasicUtils.getScreenWidth(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) - CJPayBasicUtils.dipToPX(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), 48)) / 6;
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mPwdEditTextView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).height = item_height;
        // Same height on the view as in its layout params, so the parent's layout and the view
        // agree.
        mPwdEditTextView.setHeight(item_height);
        // Title top margin is 7% of screen height, for example 0.07 * 2340 = 163.8, cast down to
        // 163px.
        float titleMarginTop = 0.07f * CJPayBasicUtils.getScreenHeight(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(v.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")));
        ((RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mTitleView.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union")).topMargin = (int) titleMarginTop;
        // Width of the full tip string on one line at the current text size and paint.
        int tipTextWidth = (int) mTipView.getPaint().measureText(mTipView.getText().toString());
        // If the tip is wider than the screen less 32dp, for example more than 1080 - 96 = 984px
        // at density 3, the text drops to 12sp. The check runs once and the text is not measured
        // again after shrinking.
        if (tipTextWidth > CJPayBasicUtils.getScreenWidth(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")))
                - CJPayBasicUtils.dipToPX(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")), 32)) {
            mTipView.setTextSize(12);
        }
    }

}
