/*
 * Fills in a payment-result screen from a trade query response. The constructor looks up each
 * child view from the given root, shows the loading layout, hides the back button and may apply
 * fake bold depending on isBoldEnable. initActions wires the back button to the shared listener.
 * updateView then hides the loading layout, switches the title to the result string, and picks
 * icon, colour, status text, button, amount and detail tip by status code before revealing the
 * back button. updateViewByButtonInfo is the helper that status cases 1 to 4 use for the status
 * text and the acknowledge button.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFontUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;

import jaldalix.optional.union.R;

/**
 * View references are found once in the constructor; mOnCompleteWrapperListener and getContext are
 * inherited from BaseCompleteWrapper and are null-checked before use.
 */
public class CompleteNormalWrapper extends BaseCompleteWrapper {

    private LinearLayout mRootView;//界面根view

    private ImageView mBackView;//返回按钮

    private TextView mMiddleTitleView;//标题view

    private LinearLayout mPayStatusLayout;//最中间的大layout

    private FrameLayout mPayStatusIconLayout;//状态icon和文案所在的layout

    private ImageView mPayStatusIconView;//支付状态的icon

    private TextView mPayStatusTextView;//支付状态的文案

    private CJPayCustomButton mPayStatusButtonView;//我知道了按钮

    private TextView mPayStatusButtonShadowView;//按钮的阴影

    private FrameLayout mLoadingLayout;//loading所在的layout(loading动画)

    private TextView mPayTotalUnitView;//支付总金额单位

    private TextView mPayTotalValueView;//支付总金额金额

    private TextView mDetailInfoTip;//详情提示文案

    public CompleteNormalWrapper(View rootView, int resType, int isBoldEnable) {
        super(rootView, resType);
        mRootView = rootView.findViewById(R.id.cj_pay_payment_complete_root_view);
        mBackView = rootView.findViewById(R.id.cj_pay_back_view);
        // The back view gets the close icon but stays GONE until updateView reaches its last line,
        // so it also stays hidden when updateView returns early.
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close);
        mBackView.setVisibility(View.GONE);
        mMiddleTitleView = rootView.findViewById(R.id.cj_pay_middle_title);
        // The title starts from the payment string passed through getMiddleTitle; updateView later
        // replaces it with the result string passed through the same helper.
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(
                getContext().getResources().getString(R.string.cj_pay_payment)));
        mPayStatusLayout = rootView.findViewById(R.id.cj_pay_status_layout);
        mPayStatusIconLayout = rootView.findViewById(R.id.cj_pay_status_icon_layout);
        mPayStatusIconView = rootView.findViewById(R.id.cj_pay_status_icon);
        mPayStatusTextView = rootView.findViewById(R.id.cj_pay_status_view);
        mPayStatusButtonView = rootView.findViewById(R.id.cj_pay_status_button);
        mPayStatusButtonShadowView = rootView.findViewById(R.id.cj_pay_status_button_shadow);
        mPayStatusButtonView.setEnabled(true);
        mLoadingLayout = rootView.findViewById(R.id.cj_pay_loading_layout);
        // The loading wrapper is built only for its effect on mLoadingLayout and is not kept; the
        // layout stays visible until updateView hides it.
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mPayTotalUnitView = rootView.findViewById(R.id.cj_pay_total_unit);
        mPayTotalValueView = rootView.findViewById(R.id.cj_pay_total_value);
        // Only the unit view gets the DIN typeface, and only when the font helper returns one; the
        // value view keeps its layout font.
        Typeface dinFont = CJPayFontUtils.getDinFontTypeface(getContext());
        if (dinFont != null) {
            mPayTotalUnitView.setTypeface(dinFont);
        }
        mDetailInfoTip = rootView.findViewById(R.id.cj_pay_detail_info);

        // A value of 5 fake-bolds the title, status text, unit and value, 4 fake-bolds only the
        // title, and any other value leaves all four unchanged.
        if (isBoldEnable == 5) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
            CJPayFakeBoldUtils.fakeBold(mPayStatusTextView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalUnitView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalValueView);
        } else if (isBoldEnable == 4) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
        }
    }

    @Override
    public void initActions() {
        // The listener field is read at click time, not when the click handler is set, so a
        // listener attached after initActions still receives back clicks; with none set, a click
        // does nothing.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onBackViewClick();
                }
            }
        });
    }

    @Override
    public void updateView(int status, boolean result, boolean visible, CJPayCounterTradeQueryResponseBean response) {
        // With a null response or no context nothing changes: the loading layout stays visible and
        // the back view stays hidden.
        if (response == null || getContext() == null) {
            return;
        }

        mLoadingLayout.setVisibility(View.GONE);
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(
                getContext().getResources().getString(R.string.cj_pay_payment_result)));
        mPayStatusLayout.setVisibility(View.VISIBLE);
        // Status values 1 to 5 each draw one state; any other value gets only the shared steps
        // around the switch (loading hidden, result title, status layout and back view shown), and
        // icon, text and button keep what they showed before.
        switch (status) {
            case 1://成功
                // With the brand-promotion flag set, success shows an animation drawable that is
                // cast and started at once, and the icon layout background is left as it was;
                // otherwise a static icon sits on a green background.
                if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal);
                    ((AnimationDrawable) mPayStatusIconView.getDrawable()).start();
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed);
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_green));
                }
                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_succeed), visible);
                // The amount row shows only for a positive pay_amount, formatted by getValueStr;
                // zero or a negative amount hides both unit and value.
                if (response.trade_info.pay_amount > 0) {
                    mPayTotalValueView.setText(CJPayBasicUtils.getValueStr(response.trade_info.pay_amount));
                    mPayTotalValueView.setVisibility(View.VISIBLE);
                    mPayTotalUnitView.setVisibility(View.VISIBLE);
                } else {
                    mPayTotalValueView.setVisibility(View.GONE);
                    mPayTotalUnitView.setVisibility(View.GONE);
                }
                if (mDetailInfoTip != null) {
                    if (response.pay_info == null || response.pay_info.size() <= 0) {
                        mDetailInfoTip.setVisibility(View.GONE);
                        // This break leaves the whole switch, not just the if, so control goes
                        // straight to showing the back view.
                        break;
                    } else {
                        // i is declared outside the loop so its final value shows whether a match
                        // ended the scan early.
                        int i = 0;
                        for (i = 0; i < response.pay_info.size(); ++i) {
                            // The first item whose type_mark is "reduce" and whose
                            // half_screen_desc is non-empty wins; a "reduce" item with an empty
                            // description is skipped. Example: with three items and a match at
                            // index 1, the text is set in red, the loop breaks with i = 1, and the
                            // check below (1 != 3) keeps the tip visible.
                            if ("reduce".equals(response.pay_info.get(i).type_mark)) {
                                if (!TextUtils.isEmpty(response.pay_info.get(i).half_screen_desc)) {
                                    mDetailInfoTip.setText(response.pay_info.get(i).half_screen_desc);
                                    mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_red));
                                    mDetailInfoTip.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }
                        // i equals the size only when the loop ran to the end without a match; for
                        // example, three items with no usable "reduce" entry end with i = 3 and
                        // the tip is hidden.
                        if (i == response.pay_info.size()) {
                            mDetailInfoTip.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            // Processing, timeout and failure differ only in icon, background colour and status
            // string; each hides the amount row and shows trade_status_desc_msg in gray when it is
            // non-empty, otherwise hides the tip.
            case 2://支付中
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_processing);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_blue_4c99f3));
                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_processing), visible);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;

            case 3://超时
                // Timeout uses the same icon and orange background as the network-timeout case
                // below; only the status string differs.
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_orange));
                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_timeout), visible);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;

            case 4://失败
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_failed);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_red));
                updateViewByButtonInfo(getContext().getResources().getString(R.string.cj_pay_failed), visible);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // Network timeout sets the status text and button directly instead of through
            // updateViewByButtonInfo, so the button and its shadow are shown whatever visible is.
            case 5://网络超时
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_orange));
                mPayStatusTextView.setText(getContext().getResources().getString(R.string.cj_pay_network_timeout));
                mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
                mPayStatusButtonView.setVisibility(View.VISIBLE);
                mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
                // The click sends the button's current label, here the acknowledge string set just
                // above, to the shared listener.
                mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCompleteWrapperListener != null) {
                            mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                        }
                    }
                });
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);
                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(response.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(response.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
            // Case 5 has no break and runs into default, which only breaks, so the result is the
            // same as if it ended its own case.
            default:
                break;
        }
        // This runs for every status, including unknown values and the early break in the success
        // case.
        mBackView.setVisibility(View.VISIBLE);
    }

    /*根据按钮信息，更新支付状态的view*/
    private void updateViewByButtonInfo(String buttonTxt, boolean visible) {
        // buttonTxt goes to the status text view, not the button; the button always gets the
        // acknowledge string. The null checks return before any view is touched.
        if (getContext() == null) {
            return;
        }

        if (mPayStatusTextView == null || mPayStatusButtonView == null) {
            return;
        }

        mPayStatusTextView.setText(buttonTxt);

        mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
        // Each call replaces the previous click listener, so repeated updateView calls do not
        // stack handlers.
        mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                }
            }
        });

        // The button and its shadow are toggled together, so the shadow never shows without the
        // button.
        if (visible) {
            mPayStatusButtonView.setVisibility(View.VISIBLE);
            mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
        } else {
            mPayStatusButtonView.setVisibility(View.GONE);
            mPayStatusButtonShadowView.setVisibility(View.GONE);
        }
    }

}
