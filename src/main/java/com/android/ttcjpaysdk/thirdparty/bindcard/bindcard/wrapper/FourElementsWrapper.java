/*
 * Holds the views of a bank-card entry form, looked up once in the constructor, and gives the
 * hosting page helpers to toggle the next button, report loading, scroll the form, show the
 * voucher line and show dialogs. The error dialog and the conflict dialog share the mErrorDialog
 * field. Their button listeners dismiss whatever dialog that field holds when clicked, then report
 * a click event tagged with the merchant and app ids from CJPayBindCardProvider.hostInfo, or empty
 * ids when it is null. The passport dialog is kept in its own field, and gotoConflict opens a URL
 * through the H5 service.
 */
package com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.wrapper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.ui.widget.CJPayKeyboardView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.CJPayBindCardProvider;
import com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.utils.CJPayBindCardLogUtils;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.thirdparty.bindcard.password.utils.CJPayPasswordParamsBuildUtils;
import com.android.ttcjpaysdk.thirdparty.view.CJPayObservableStateScrollView;

import jaldalix.optional.union.R;

import org.json.JSONObject;

/**
 * Keeps no state beyond these view references and the two dialogs. It reads the host info through
 * the static CJPayBindCardProvider.hostInfo each time it needs it.
 */
public class FourElementsWrapper extends BaseWrapper {
    /**
     * Mirrors the enabled state last passed to setNextBtnEnabled, so callers can check it without
     * asking the button.
     */
    public boolean mCanGoNext = false;
    public CJPayObservableStateScrollView mScrollView;
    public RelativeLayout mRootView;
    public RelativeLayout mFlLayout;
    public ImageView mBackView;
    public ImageView mArrow;
    public ImageView mArrowCenter;
    public TextView mTvCardType;
    public CJPayCustomButton mTvNextStep;
    public TextView mTvIdType;
    public RelativeLayout mIdSelector;
    public TextView mTvAreaName;
    public RelativeLayout mNationalitySelector;
    public TextView mNationalityType;
    public TextView mNationalityHint;
    public RelativeLayout mNameContainer;
    public RelativeLayout mIdContainer;
    public RelativeLayout mReservedMobileContainer;
    public LinearLayout mAgreementContainer;
    public CJPayKeyboardView mKeyboardView;
    public View mKeyboardPlaceholder;
    public ProgressBar mProgressLoading;
    public TextView mTvTitle;
    public TextView mTvSubTitle;
    public TextView mTvVoucherInfo;

    /**
     * Holds the dialog last shown by showErrorDialog or showConflictDialog. Listeners dismiss it
     * through this field at click time, so a newer dialog stored here is the one that gets
     * dismissed.
     */
    public CJPayCommonDialog mErrorDialog;
    public CJPayCommonDialog mPassportDialog;

    /**
     * Every lookup runs before initViews, because initViews uses mBackView. A missing id leaves
     * its field null, and the first use of that field would then throw.
     */
    public FourElementsWrapper(View view) {
        super(view);
        mScrollView = (CJPayObservableStateScrollView) view.findViewById(R.id.scroll_view);
        mRootView = (RelativeLayout) view.findViewById(R.id.layout_root_view);
        mFlLayout = (RelativeLayout) view.findViewById(R.id.fl_root);
        mBackView = (ImageView) view.findViewById(R.id.cj_pay_back_view);
        mArrow = (ImageView) view.findViewById(R.id.cj_pay_nationality_arrow);
        mArrowCenter = (ImageView) view.findViewById(R.id.cj_pay_nationality_arrow_center);
        mTvCardType = (TextView) view.findViewById(R.id.tv_add_bank_card_card_type);
        mTvNextStep = (CJPayCustomButton) view.findViewById(R.id.tv_next_step);
        mTvIdType = (TextView) view.findViewById(R.id.tv_id_type);
        mIdSelector = (RelativeLayout) view.findViewById(R.id.rl_id_selector);
        mTvAreaName = (TextView) view.findViewById(R.id.tv_nationality_type);
        mNationalitySelector = (RelativeLayout) view.findViewById(R.id.rl_nationality_selector);
        mNationalityType = (TextView) view.findViewById(R.id.label_nationality_type);
        mNationalityHint = (TextView) view.findViewById(R.id.tv_nationality_hint);
        mNameContainer = (RelativeLayout) view.findViewById(R.id.rl_name_container);
        mIdContainer = (RelativeLayout) view.findViewById(R.id.rl_id_container);
        mReservedMobileContainer = (RelativeLayout) view.findViewById(R.id.rl_reserved_mobile_container);
        mAgreementContainer = (LinearLayout) view.findViewById(R.id.ll_agreement_container);
        mKeyboardView = (CJPayKeyboardView) view.findViewById(R.id.tt_cj_pay_keyboard_view);
        mKeyboardPlaceholder = view.findViewById(R.id.fake_keyboard_placeholder);
        mProgressLoading = (ProgressBar) view.findViewById(R.id.iv_loading);
        mTvTitle = (TextView) view.findViewById(R.id.label_add_bank_card);
        mTvSubTitle = (TextView) view.findViewById(R.id.tv_safety_hint);
        mTvVoucherInfo = (TextView) view.findViewById(R.id.tv_voucher_info);
        initViews();
    }

    private void initViews() {
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow);
    }

    /**
     * Loading is not stored as a flag. It is read from whether the progress bar is currently
     * visible, so showing or hiding that bar is what changes the result.
     */
    public boolean isLoading() {
        return mProgressLoading.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes the button visible whether it is being enabled or disabled, so a hidden button appears
     * on the first call either way.
     */
    public void setNextBtnEnabled(boolean status) {
        this.mCanGoNext = status;
        mTvNextStep.setEnabled(status);
        mTvNextStep.setVisibility(View.VISIBLE);
    }

    /**
     * The animator runs from 0 to 800dp over 450 ms. The listener is added after start, but it
     * still gets the later frame updates. Each frame scrolls by the whole current animated value
     * rather than by the change since the last frame. So the distance adds up across frames, for
     * example 100px then 250px gives 350px in total after two frames.
     */
    public void smoothScroll(Context context) {
        ValueAnimator va = ValueAnimator.ofInt(0, CJPayBasicUtils.dipToPX(context, 800));
        va.setDuration(450);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScrollView.scrollBy(0, ((Integer) valueAnimator.getAnimatedValue()).intValue());

            }
        });
    }

    /**
     * The animation target is the bottom edge of the name container, measured in its parent, so it
     * only means something once layout has run. The posted fullScroll(FOCUS_DOWN) runs on a later
     * pass of the UI thread's queue, while the animation is still moving. It jumps the scroll view
     * to its bottom.
     */
    public void fullScroll() {
        ValueAnimator va = ValueAnimator.ofInt(0, mNameContainer.getBottom());
        va.setDuration(450);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScrollView.scrollBy(0, (int) valueAnimator.getAnimatedValue());
            }
        });
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Shows nothing and leaves mErrorDialog unchanged when buttonInfo or the activity is null. The
     * error code, when present, is put into a localized tips string and passed to the dialog as
     * its second text.
     */
    public void showErrorDialog(Activity context, final MobileInputWrapper wrapper, CJPayButtonInfo buttonInfo, final String bankType, final String bankName, final View.OnClickListener companyDimissListerner) {
        final Activity activity = context;
        final CJPayButtonInfo mButtonInfo = buttonInfo;
        final View.OnClickListener onClickListener = companyDimissListerner;
        if (mButtonInfo != null && activity != null) {
            String left_button_desc = mButtonInfo.left_button_desc;
            String right_button_desc = mButtonInfo.right_button_desc;
            String button_desc = mButtonInfo.button_desc;
            String error_code = "";
            if (!TextUtils.isEmpty(mButtonInfo.error_code)) {
                error_code = activity.getString(R.string.cj_pay_ul_error_code_tips, new Object[]{mButtonInfo.error_code});
            }
            // button type "2" shows the left/right buttons, any other type a single button
            if ("2".equals(mButtonInfo.button_type)) {
                button_desc = "";
            } else {
                left_button_desc = "";
                right_button_desc = "";
            }
            // Only dismisses the dialog and reports which left button text was tapped. It does not
            // touch the mobile input.
            View.OnClickListener leftBtnListener = new View.OnClickListener() {
                public void onClick(View v) {
                    FourElementsWrapper.this.mErrorDialog.dismiss();
                    // The dialog is dismissed before this block, so a failure while building or
                    // sending the log parameters is swallowed and cannot keep the dialog open.
                    try {
                        JSONObject commonParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                        JSONObject bizParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                        bizParams.put("bank_type", bankType);
                        bizParams.put("bank_name", bankName);
                        bizParams.put("button_name", mButtonInfo.left_button_desc);
                        CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", commonParams, bizParams);
                    } catch (Exception e) {
                    }
                }
            };
            // Treats the right button as a request to correct the phone number. It dismisses the
            // dialog, returns focus to the mobile input in the given MobileInputWrapper, shows the
            // wrong-mobile message under it, and then reports the click.
            View.OnClickListener rightBtnListener = new View.OnClickListener() {
                public void onClick(View v) {
                    FourElementsWrapper.this.mErrorDialog.dismiss();
                    wrapper.getEditText().requestFocus();
                    wrapper.updateErrorMsg(activity.getString(R.string.cj_pay_add_new_bank_card_error_wrong_mobile));
                    try {
                        JSONObject commonParams = CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : "");
                        JSONObject bizParams = CJPayBindCardLogUtils.getBindCardBizLogParams();
                        bizParams.put("bank_type", bankType);
                        bizParams.put("bank_name", bankName);
                        bizParams.put("button_name", mButtonInfo.right_button_desc);
                        CJPayBindCardLogUtils.doReport("wallet_addbcard_page_error_click", commonParams, bizParams);
                    } catch (Exception e) {
                    }
                }
            };
            // The third listener handles the single-button layout. It dismisses the dialog, then
            // forwards the click to companyDimissListerner if one was given. The dialog is stored
            // in mErrorDialog before show, so the listeners find it when clicked.
            CJPayCommonDialog initDialog = CJPayPasswordParamsBuildUtils.initDialog(activity, mButtonInfo.page_desc, error_code, left_button_desc, right_button_desc, button_desc, leftBtnListener, rightBtnListener, new View.OnClickListener() {
                public void onClick(View v) {
                    FourElementsWrapper.this.mErrorDialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            }, 0, 0, activity.getResources().getColor(R.color.cj_pay_color_new_blue), false, activity.getResources().getColor(R.color.cj_pay_color_new_blue), false, activity.getResources().getColor(R.color.cj_pay_color_new_blue), false, R.style.CJ_Pay_Dialog_With_Layer, activity.getResources().getColor(R.color.cj_pay_color_gray_202));
            this.mErrorDialog = initDialog;
            initDialog.show();
            return;
        }
    }

    /**
     * Needs both a non-null buttonInfo and activity, and otherwise does nothing. The three
     * listeners behave the same way: each dismisses the dialog and reports the same auth-fail
     * click event without naming the button.
     */
    public void showConflictDialog(Activity context, CJPayButtonInfo buttonInfo) {
        Activity activity = context;
        CJPayButtonInfo mButtonInfo = buttonInfo;
        if (mButtonInfo != null) {
            if (activity != null) {
                View.OnClickListener singleBtnListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        FourElementsWrapper.this.mErrorDialog.dismiss();
                        try {
                            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : ""), CJPayBindCardLogUtils.getBindCardBizLogParams());
                        } catch (Exception e) {
                        }
                    }
                };
                View.OnClickListener leftBtnListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        FourElementsWrapper.this.mErrorDialog.dismiss();
                        try {
                            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : ""), CJPayBindCardLogUtils.getBindCardBizLogParams());
                        } catch (Exception e) {
                        }
                    }
                };
                View.OnClickListener rightBtnListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        FourElementsWrapper.this.mErrorDialog.dismiss();
                        try {
                            CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_click", CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : ""), CJPayBindCardLogUtils.getBindCardBizLogParams());
                        } catch (Exception e) {
                        }
                    }
                };
                // Sets the left and right texts from buttonInfo and a fixed localized
                // single-button text together. Which of these the dialog actually shows is left to
                // CJPayDialogUtils.
                this.mErrorDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(activity).setActivity(activity).setTitle(mButtonInfo.page_desc).setLeftBtnStr(mButtonInfo.left_button_desc).setRightBtnStr(mButtonInfo.right_button_desc).setSingleBtnStr(activity.getString(R.string.cj_pay_i_got_it)).setSingleBtnListener(singleBtnListener).setLeftBtnListener(leftBtnListener).setRightBtnListener(rightBtnListener).setLeftBtnColor(activity.getResources().getColor(R.color.cj_pay_color_new_blue)).setRightBtnColor(activity.getResources().getColor(R.color.cj_pay_color_new_blue)).setSingleBtnColor(activity.getResources().getColor(R.color.cj_pay_color_new_blue)).setLeftBtnBold(false).setRightBtnBold(false).setSingleBtnBold(false).setThemeResId(R.style.CJ_Pay_Dialog_With_Layer));
                this.mErrorDialog.show();
                // The impression event is reported only after show, so it is sent once per dialog
                // that was displayed. Logging failures are ignored.
                try {
                    CJPayBindCardLogUtils.doReport("wallet_businesstopay_auth_fail_imp", CJPayParamsUtils.getCommonLogParams(CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.merchantId : "", CJPayBindCardProvider.hostInfo != null ? CJPayBindCardProvider.hostInfo.appId : ""), CJPayBindCardLogUtils.getBindCardBizLogParams());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A null context returns without replacing mPassportDialog, so an earlier dialog reference
     * stays in place. The wrapped listener skips the call when dialogOnClickListener is null, and
     * the dialog is not dismissed here, so dismissing it is left to the caller's listener.
     */
    public void showPassportDialog(final Activity context, final View.OnClickListener dialogOnClickListener) {
        if (context == null) {
            return;
        }
        CJPayCommonDialog initPassportDialog = CJPayPasswordParamsBuildUtils.initPassportDialog(context, new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.onClick(v);
                }
            }
        }, R.style.CJ_Pay_Dialog_With_Layer);
        this.mPassportDialog = initPassportDialog;
        initPassportDialog.show();
    }

    /**
     * Static, so it needs no wrapper instance. If no ICJPayH5Service is registered with the
     * service manager, the call does nothing and gives no error. Otherwise it opens gotoUrl with a
     * transparent title bar flag and the host info serialized to JSON.
     */
    public static void gotoConflict(Activity context, String gotoUrl) {
        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (iCJPayH5Service != null) {
            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(context).setUrl(gotoUrl).setIsTransTitleBar("1").setHostInfo(CJPayHostInfo.toJson(CJPayBindCardProvider.hostInfo)));
        }
    }

    /**
     * 8 and 0 are View.GONE and View.VISIBLE. A null or empty voucherInfo removes the line from
     * layout, and any other text shows it. The text is set in both cases, so hiding also clears
     * the old text.
     */
    public void setVoucherInfo(String voucherInfo) {
        this.mTvVoucherInfo.setVisibility(TextUtils.isEmpty(voucherInfo) ? 8 : 0);
        this.mTvVoucherInfo.setText(voucherInfo);
    }
}
