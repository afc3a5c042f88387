/* Stand-in for the payment SDK's password page dialogs. */
package com.android.ttcjpaysdk.thirdparty.bindcard.password.utils;

import android.app.Activity;
import android.view.View;

import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;

import jaldalix.optional.union.R;

/** Builds the error and passport dialogs of the bind-card and password pages. */
public class CJPayPasswordParamsBuildUtils {
    /** The width, height and subtitle colour are not applied by the plain dialog here. */
    public static CJPayCommonDialog initDialog(Activity activity, String title, String subTitle, String leftBtnStr,
                                               String rightBtnStr, String singleBtnStr, View.OnClickListener leftListener,
                                               View.OnClickListener rightListener, View.OnClickListener singleListener,
                                               int width, int height, int leftColor, boolean leftBold, int rightColor,
                                               boolean rightBold, int singleColor, boolean singleBold, int themeResId,
                                               int subTitleColor) {
        return CJPayDialogUtils.initDialog(new CJPayDialogBuilder().setActivity(activity).setTitle(title)
                .setSubTitle(subTitle).setLeftBtnStr(leftBtnStr).setRightBtnStr(rightBtnStr).setSingleBtnStr(singleBtnStr)
                .setLeftBtnListener(leftListener).setRightBtnListener(rightListener).setSingleBtnListener(singleListener)
                .setLeftBtnColor(leftColor).setLeftBtnBold(leftBold).setRightBtnColor(rightColor).setRightBtnBold(rightBold)
                .setSingleBtnColor(singleColor).setSingleBtnBold(singleBold).setThemeResId(themeResId));
    }

    /** A one-button dialog for users who are asked to use their passport. */
    public static CJPayCommonDialog initPassportDialog(Activity activity, View.OnClickListener listener, int themeResId) {
        return CJPayDialogUtils.initDialog(new CJPayDialogBuilder().setActivity(activity)
                .setSingleBtnStr(activity.getString(R.string.cj_pay_i_got_it)).setSingleBtnListener(listener)
                .setThemeResId(themeResId));
    }
}
