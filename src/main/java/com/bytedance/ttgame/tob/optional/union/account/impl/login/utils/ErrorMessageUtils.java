/*
 * Turns login error codes into toast text and shows it. showErrorToast prefers a message passed in
 * by the caller. Otherwise shouldShowToast filters the code and getErrorMessage picks the text,
 * either a fixed literal or a string resource read through the context held by UnionCoreData.
 * isLoginExpiredError and isCaptchaRequired only classify codes and show nothing.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;

import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.ResourceIds;

/**
 * User Notice : 吐司需要显示错误信息
 */
public class ErrorMessageUtils {

    public static String getErrorMessage(int errorCode) {
        // A code without a case falls through to this empty string, which showErrorToast treats as
        // nothing to show.
        String msg = "";

        switch (errorCode) {
            case ErrorCodes.ERROR_CODE_NEG100001:
                // This case returns a literal rather than a resource, so its text does not come
                // from the resource tables the other cases read.
                msg = "\u8d26\u53f7\u6388\u6743\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8fdb\u884c\u5c1d\u8bd5";
                break;
            case ErrorCodes.ERROR_CODE_NEG5000:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_server_error);
                break;
            case ErrorCodes.ERROR_CODE_NEG1201:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_real_name_error);
                break;
            case ErrorCodes.ERROR_CODE_NEG1012:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_multi_device_touchmax_error);
                break;
            case ErrorCodes.ERROR_CODE_NEG1008:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_device_not_match);
                break;
            case ErrorCodes.ERROR_CODE_NEG1007:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_login_status_has_bind);
                break;
            case ErrorCodes.ERROR_CODE_NEG1404:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_rebind_new_phone_ticket_error);
                break;
            case ErrorCodes.ERROR_CODE_NEG1403:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_rebind_origin_phone_ticket_error);
                break;
            case ErrorCodes.ERROR_CODE_NEG1402:
                msg = getStringResource(ResourceIds.StringRes.gsdk_account_rebind_origin_phone_error);
                break;
            // Three expiry codes share one literal message, the same set that isLoginExpiredError
            // accepts.
            case ErrorCodes.ERROR_CODE_NEG1004:
            case ErrorCodes.ERROR_CODE_NEG1003:
            case ErrorCodes.ERROR_CODE_NEG1002:
                msg = "\u767b\u5f55\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55";
                break;
        }

        return msg;
    }

    // =================================
    // 吐司提示
    // =================================

    /**
     * 显示错误提示的 Toast
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    public static void showErrorToast(int errorCode, String errorMessage) {
        // An explicit message wins whatever the code is, so even a code that shouldShowToast
        // rejects is shown when text is supplied.
        if (!TextUtils.isEmpty(errorMessage)) {
            CustomToast.showToast(UnionCoreData.getInstance().getContext(), errorMessage);
        } else {
            // 根据错误码显示对应的提示信息
            if (shouldShowToast(errorCode)) {
                // For example, code -1010 passes the filter, getErrorMessage returns an empty
                // string and no toast appears. The same holds for -1005, and for -4001 through
                // this condition.
                String msg = errorCode != ErrorCodes.ERROR_CODE_NEG4001
                        ? getErrorMessage(errorCode) : "";
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.showToast(UnionCoreData.getInstance().getContext(), msg);
                }
            }
        }
    }

    /**
     * 显示网络错误提示的 Toast
     */
    public static void showNetworkErrorToast() {
        // This path shows the resource text with no code filter.
        CustomToast.showToast(UnionCoreData.getInstance().getContext(),
                getStringResource(ResourceIds.StringRes.gsdk_account_network_error));
    }

    /**
     * 获取字符串资源
     */
    private static String getStringResource(int resourceId) {
        // This requires UnionCoreData to already hold a context. A null context would throw
        // here, inside the switch or the network toast.
        Context context = UnionCoreData.getInstance().getContext();
        return context.getResources().getString(resourceId);
    }

    // =================================
    // 错误码判断和处理
    // =================================

    /**
     * 判断是否为用户登录已过期错误
     * @param errorCode 错误码
     * @return 是否登录过期
     */
    public static boolean isLoginExpiredError(int errorCode) {
        // These are the same three codes as the shared expiry case in getErrorMessage; keep the
        // two lists in step when adding a code.
        return errorCode == ErrorCodes.ERROR_CODE_NEG1002
                || errorCode == ErrorCodes.ERROR_CODE_NEG1003
                || errorCode == ErrorCodes.ERROR_CODE_NEG1004;
    }

    /**
     * 判断是否需要显示错误提示
     * @param errorCode 错误码
     * @return 是否显示提示
     */
    public static boolean shouldShowToast(int errorCode) {
        // Fifteen codes pass. Of these, -4001, -1010 and -1005 produce no text in showErrorToast,
        // so they show a toast only when a message is supplied.
        return errorCode == ErrorCodes.ERROR_CODE_NEG5000
                || errorCode == ErrorCodes.ERROR_CODE_NEG1201
                || errorCode == ErrorCodes.ERROR_CODE_NEG4001
                || errorCode == ErrorCodes.ERROR_CODE_NEG100001
                || errorCode == ErrorCodes.ERROR_CODE_NEG1012
            || errorCode == ErrorCodes.ERROR_CODE_NEG1010
                || errorCode == ErrorCodes.ERROR_CODE_NEG1008
                || errorCode == ErrorCodes.ERROR_CODE_NEG1007
                || errorCode == ErrorCodes.ERROR_CODE_NEG1404
                || errorCode == ErrorCodes.ERROR_CODE_NEG1403
                || errorCode == ErrorCodes.ERROR_CODE_NEG1402
                || errorCode == ErrorCodes.ERROR_CODE_NEG1002
                || errorCode == ErrorCodes.ERROR_CODE_NEG1003
                || errorCode == ErrorCodes.ERROR_CODE_NEG1004
                || errorCode == ErrorCodes.ERROR_CODE_NEG1005;
    }

    /**
     * 判断是否需要验证码
     * @param errorCode 错误码
     * @return 是否需要验证码
     */
    public static boolean isCaptchaRequired(int errorCode) {
        // ERROR_CODE_NEG1011_ALT holds the same value, so it matches too.
        return errorCode == ErrorCodes.ERROR_CODE_NEG1011;
    }

}
