/* Stand-in for the payment SDK's verify reports: each goes to the result centre's events. */
package com.android.ttcjpaysdk.thirdparty.verify.utils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;

import org.json.JSONException;
import org.json.JSONObject;

/** The verify steps' and the fingerprint guide's events. */
public class UploadEventUtils {
    public static void walletBindPhonePageImp(VerifyVMContext context) {
        report(context, "wallet_bind_phone_page_imp", null);
    }

    public static void walletBindPhonePageClick(VerifyVMContext context, String buttonName) {
        report(context, "wallet_bind_phone_page_click", buttonName);
    }

    public static void walletRealNameConflictImp(VerifyVMContext context) {
        report(context, "wallet_real_name_conflict_imp", null);
    }

    public static void walletRealNameConflictClick(VerifyVMContext context, String buttonName) {
        report(context, "wallet_real_name_conflict_click", buttonName);
    }

    public static void walletIdentifiedVerificationInformPage(VerifyVMContext context) {
        report(context, "wallet_identified_verification_inform_page", null);
    }

    public static void walletIdentifiedVerificationInformPageClick(VerifyVMContext context, String buttonName) {
        report(context, "wallet_identified_verification_inform_page_click", buttonName);
    }

    public static void walletCashierFingerprintEnableCheckPopImp(JSONObject params, String from) {
        send("wallet_cashier_fingerprint_enable_check_pop_imp", params, "from", from);
    }

    public static void walletCashierFingerprintEnableCheckPopClick(JSONObject params, String from) {
        send("wallet_cashier_fingerprint_enable_check_pop_click", params, "from", from);
    }

    public static void walletCashierFingerprintEnableCheckPopInput(JSONObject params, int times, String from) {
        send("wallet_cashier_fingerprint_enable_check_pop_input", params, "times", String.valueOf(times), "from", from);
    }

    public static void walletCashierFingerprintEnableResult(JSONObject params, String result, String from) {
        send("wallet_cashier_fingerprint_enable_result", params, "result", result, "from", from);
    }

    private static void report(VerifyVMContext context, String event, String buttonName) {
        CJPayHostInfo host = context.getVerifyParams().hostInfo;
        JSONObject params = CJPayHostInfo.toJson(host);
        send(event, params, "check_name", context.getCheckName(), "button_name", buttonName);
    }

    private static void send(String event, JSONObject params, String... keyValues) {
        JSONObject json = params == null ? new JSONObject() : params;
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        CJPayCallBackCenter.getInstance().onEvent(event, json);
    }
}
