/*
 * Receives the result of a Douyin authorization request: onCreate passes the launching intent to
 * DouYinOpenApi, which calls back onResp or onErrorIntent. A successful authorization hands the
 * auth code to the static AwemeAuthCallback. Failures are reported and passed to the
 * DouyinLoginManager login callback and to AwemeAuthCallback. Both paths then clear returnClass,
 * mAwemeAuthCodeInterface and authcode and finish the activity, so each static callback serves one
 * authorization only.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.impl.DouyinLoginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.activity.GeneratePluginActivity;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ThirdPartyError;
import jaldalix.optional.union.LoginReporter;
import jaldalix.optional.union.UnionCoreData;

public class DouyinEntryActivity extends GeneratePluginActivity implements IApiEventHandler {
    /**
     * Holds the auth code only while onResp runs; it is cleared before the activity finishes.
     */
    public static String authcode;
    public static ChangeQuickRedirect changeQuickRedirect;
    DouYinOpenApi ttOpenApi;
    /**
     * Static, so it must be set before this activity handles the response; it is nulled after
     * every response or intent error.
     */
    public static AwemeAuthCallback mAwemeAuthCodeInterface;

    public static Class returnClass;

    //取消授权
    private static final int AUTH_CANCEL = -2;

    public interface AwemeAuthCallback {
        void onAuthCode(String code);

        /**
         * isAuthError is true only for the cancel case in onResp; other failures pass false.
         */
        void onAuthError(String errInfo, int errCode, boolean isAuthError);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "b2195a98c8a24a423ff3e3d3d6f6bc7b") != null) {
            return;
        }
        super.onCreate(bundle);
        ttOpenApi = DouYinOpenApiFactory.create(this);
        // handleIntent delivers the result to this object's onResp, or to onErrorIntent when the
        // intent cannot be handled.
        ttOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, "6615473e99bdb3fef905390f26f35caf") != null) {
            return;
        }
        if (baseResp != null) {
            // Only responses of type 2 are handled; a null response or another type skips straight
            // to clearing state and finishing.
            if (baseResp.getType() == 2) {
                // Cast once up front so both error branches can read authResponse.errorMsg.
                Authorization.Response authResponse =   (Authorization.Response) ZeusTransformUtils.preCheckCast(baseResp, Authorization.Response.class, "jaldalix.plugin.union");
                if (baseResp.isSuccess()) {
                    authcode = ((Authorization.Response) ZeusTransformUtils.preCheckCast(baseResp, Authorization.Response.class, "jaldalix.plugin.union")).authCode;
                    if (mAwemeAuthCodeInterface != null)
                        mAwemeAuthCodeInterface.onAuthCode(authcode);
                } else {
                    String error = null;

                    // On cancel, an empty message falls back to the default cancel text and no
                    // toast is shown.
                    if (baseResp.errorCode == AUTH_CANCEL){
                        error = (!TextUtils.isEmpty(authResponse.errorMsg) ? authResponse.errorMsg : "授权取消");
                        LoginReporter.reportAccountFailure(-100001, String.valueOf(baseResp.errorCode), error, "douyin", "authcode_fail");
                    }else {
                        // With a null errorMsg, error stays null: there is no toast and no report,
                        // and onAuthError receives a null message.
                        if (authResponse.errorMsg != null) {
                            error = authResponse.errorMsg;
                            CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), error);
                            LoginReporter.reportAccountFailure(-100001, String.valueOf(baseResp.errorCode), authResponse.errorMsg, "douyin", "authcode_cancel");
                        }
                        if (mAwemeAuthCodeInterface != null)
                            mAwemeAuthCodeInterface.onAuthError(error, baseResp.errorCode, false);
                    }

                    // The login callback gets the raw baseResp errorMsg, not the fallback text. It
                    // is then cleared, so it fires at most once per login.
                    if (DouyinLoginManager.getLoginCallback() != null){
                        ThirdPartyError accountInfo = new ThirdPartyError();
                        accountInfo.code = String.valueOf(baseResp.errorCode);
                        accountInfo.description = baseResp.errorMsg;
                        DouyinLoginManager.getLoginCallback().onLoginFailed(accountInfo);
                    }
                    DouyinLoginManager.setLoginCallback(null);


                    // Called with isAuthError true on cancel; other failures were already
                    // reported above with false.
                    if (mAwemeAuthCodeInterface != null && baseResp.errorCode == AUTH_CANCEL)
                        mAwemeAuthCodeInterface.onAuthError(error, baseResp.errorCode, true);
                }
            }
        }

        // Reached for every response, including null and non-type-2 ones, so no callback or code
        // carries over into the next authorization.
        returnClass = null;
        mAwemeAuthCodeInterface = null;
        authcode=null;
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "10a6c3c08d2e5c44b04c3be9a217f083") != null) {
            return;
        }
        CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "授权失败，Intent出错");
        // Same failure hand-off as onResp, with code -1 and a fixed message; AwemeAuthCallback
        // gets isAuthError false.
        if (DouyinLoginManager.getLoginCallback() != null){
            ThirdPartyError accountInfo = new ThirdPartyError();
            accountInfo.code = String.valueOf(-1);
            accountInfo.description = "授权失败，Intent出错";
            DouyinLoginManager.getLoginCallback().onLoginFailed(accountInfo);
        }
        DouyinLoginManager.setLoginCallback(null);

        if (mAwemeAuthCodeInterface != null)
            mAwemeAuthCodeInterface.onAuthError("授权失败，Intent出错", -1, false);
        returnClass = null;
        mAwemeAuthCodeInterface = null;
        authcode=null;
        finish();
    }

    public String getPluginPkgName() {
        return "jaldalix.plugin.union";
    }
}
