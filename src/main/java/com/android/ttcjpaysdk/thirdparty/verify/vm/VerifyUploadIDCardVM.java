/*
 * Asks the user to upload an ID card photo when a trade confirm (or a fast-pay start) comes back
 * with code CD005010, and reports the outcome to the fast-pay callback. The trigger opens a
 * two-button common dialog: "cancel" dismisses it and reports a cancel, while "upload" opens an H5
 * page built from the jump URL. An event-bus observer, registered in the constructor and removed
 * in release, listens for that H5 page closing. When the closing page's origin tag matches, it
 * reports a cancel to the fast-pay callback. Other confirm outcomes are passed on as failures.
 */
package com.android.ttcjpaysdk.thirdparty.verify.vm;

import android.net.Uri;
import android.view.View;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityFastPayEvent;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseVM;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.AppResources;

import org.json.JSONObject;

public class VerifyUploadIDCardVM extends VerifyBaseVM {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both as the enter-from value when starting the H5 page and as the filter in the
     * observer, so the two must stay equal for the page-closed event to be matched.
     */
    private static final String OPEN_H5_FROM = "VERIFY_UPLOAD_ID_CARD";

    public VerifyUploadIDCardVM(VerifyVMContext vmContext) {
        super(vmContext);
        // Field initializers run right after super(vmContext), so mObserver is already set here;
        // release() must be called to undo this registration.
        EventManager.INSTANCE.register(mObserver);
    }

    /**
     * Reacts only to the H5 finish event whose origin tag equals OPEN_H5_FROM; finish events from
     * other pages are ignored.
     */
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityFastPayEvent.class};
        }

        @Override
        public void onEvent(BaseEvent event) {
            // When the patch dispatch returns a result, the method ends here and the body below is
            // skipped; the same guard opens every method of this class.
            if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "c121aeeb03f3185e1ad79718d1b78f15") != null) {
                return;
            }
            if (!(ZeusTransformUtils.instanceOf(event, CJPayFinishH5ActivityFastPayEvent.class))) {
                return;
            }
            if (!OPEN_H5_FROM.equals(((CJPayFinishH5ActivityFastPayEvent) ZeusTransformUtils.preCheckCast(event, CJPayFinishH5ActivityFastPayEvent.class, "jaldalix.plugin.union")).getFrom())) {
                return;
            }
            // The callback is looked up and null-checked on each use; a null callback makes this a
            // no-op.
            if (getVMContext().mManage.getFastPayCallBack() != null) {
                getVMContext().mManage.getFastPayCallBack().onCancel();
            }
        }
    };



    /**
     * Returning false leaves the confirm response to the shared verify flow instead of handling it
     * here.
     */
    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean model) {
        return false;
    }

    /**
     * Always true, so the flow keeps the previous loading step for this step.
     */
    @Override
    public boolean needLastLoadingVM() {
        return true;
    }

    @Override
    public void startByFastPay(String code, int status, int group, boolean isVerifyNew) {
        if (PatchProxy.proxy(new Object[]{code, new Integer(status), new Integer(group), new Byte(isVerifyNew ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "beec9dc1d5440c35ba62fb3f2e0ee410") != null) {
            return;
        }
        // Only code CD005010 starts this step; any other code does nothing.
        if ("CD005010".equals(code)) {
            try {
                // The jump URL comes from the fast-pay params, whereas onConfirmIntercept uses the
                // jump_url of the confirm response.
                showDialogUploadIDCard(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());
                SourceManager.setSource("验证-上传证件照");
                getVMContext().setCheckName("上传身份证");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onConfirmFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e5b077aef6e2ecdd12c343939795f398") != null) {
            return;
        }
        // Failure is reported with no response bean, unlike onConfirmDefault, which passes the
        // bean along.
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(null, false);
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean model, VerifyBaseVM successfulVM) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model, successfulVM}, this, changeQuickRedirect, false, "b69f4463a0bb27a516ba7686f975b733");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        // Returning true marks the response as consumed by this step once the dialog is shown; any
        // other code returns false so other steps may handle it.
        if ("CD005010".equals(model.code)) {
            showDialogUploadIDCard(model.jump_url);
            SourceManager.setSource("验证-上传证件照");
            getVMContext().setCheckName("上传身份证");
            return true;
        }
        return false;
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "779f42f61f4d977879769c6e0db5537e") != null) {
            return;
        }
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(model, false);
        }
    }

    /**
     * Always false, so a confirm is not retried from this step.
     */
    @Override
    public boolean supportConfirmAgain() {
        return false;
    }

    /**
     * Builds and shows the upload prompt and logs a page-shown event; jumpUrl is captured by the
     * right-button listener and used only when that button is tapped.
     */
    private void showDialogUploadIDCard(String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, "aa198bc78e1599c76666767fdb3c8f78") != null) {
            return;
        }
        // All three strings are loaded through the plugin's resource table, so they resolve to the
        // plugin's own strings rather than the host app's.
        final String msg = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(AppResources.StringRes.cj_pay_goto_upload_id_card_msg, "string", "cj_pay_goto_upload_id_card_msg"));
        final String cancel = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(AppResources.StringRes.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
        final String goBind = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(AppResources.StringRes.cj_pay_goto_upload, "string", "cj_pay_goto_upload"));
        View.OnClickListener mLeftListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "a2ba470a3f70d3a232e8bfd6472998fa") != null) {
                    return;
                }
                ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                // The cancel path first calls toConfirm on the general callback and then onCancel
                // on the fast-pay callback; either may be null and is then skipped.
                if (getVMContext().mManage.getCallBack() != null) {
                    getVMContext().mManage.getCallBack().toConfirm();
                }

                if (getVMContext().mManage.getFastPayCallBack() != null) {
                    getVMContext().mManage.getFastPayCallBack().onCancel();

                }

                // Logs the tap with the cancel label; the upload button logs its own label.
                UploadEventUtils.walletIdentifiedVerificationInformPageClick(getVMContext(), "取消");
            }
        };
        View.OnClickListener mRightListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "0568a23f58564ac794aa13dc4b3c60d5") != null) {
                    return;
                }
                // For example, a jump URL with no query gains "?service=120&source=sdk", and in
                // fast pay also "&extra_query=" followed by the URL-encoded JSON from
                // getOrderType.
                Uri.Builder urlBuilder = Uri.parse(jumpUrl).buildUpon().appendQueryParameter("service", "120").appendQueryParameter("source", "sdk");
                // the order type is only passed along for fast pay
                if (getVMContext().getVerifyParams().mIsFastPay) {
                    urlBuilder.appendQueryParameter("extra_query", getOrderType());
                }
                String url = urlBuilder.toString();
                // If no H5 service is registered, no page opens, but the dialog is still dismissed
                // and the tap is still logged.
                ICJPayH5Service gotoChoujiangService = ((ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union"));
                if (gotoChoujiangService != null) {
                    gotoChoujiangService.startH5(
                            new H5ParamBuilder().setContext(getVMContext().mContext)
                                    .setUrl(url)
                                    .setEnterFrom(OPEN_H5_FROM).setHostInfo(CJPayHostInfo.toJson(createHostInfo())));
                }
                ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                UploadEventUtils.walletIdentifiedVerificationInformPageClick(getVMContext(), "去上传");
            }
        };

        // Left is cancel and right is upload; the context must be a BaseActivity, since both
        // showing and dismissing the dialog go through it.
        CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder(((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union"))).setTitle(msg)
                .setLeftBtnStr(cancel)
                .setRightBtnStr(goBind)
                .setLeftBtnListener(mLeftListener)
                .setRightBtnListener(mRightListener);
        ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(builder);
        // Logged each time the dialog is shown.
        UploadEventUtils.walletIdentifiedVerificationInformPage(getVMContext());
    }

    /**
     * Returns the JSON text {"order_type":"fast_pay"}; if building it throws, an empty string is
     * returned and appended as an empty extra_query value.
     */
    private String getOrderType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "be5c99c7384f2a5cd25d6e5a65ad443c");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        String extraQuery = "";
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put("order_type", "fast_pay");
            extraQuery = extraJson.toString();
        } catch (Exception e) {
        }
        return extraQuery;
    }

    /**
     * Shows the fast-pay loading state before the request, then passes this VM to the mode, so the
     * confirm result comes back through this class's confirm handlers.
     */
    public void doTradeConfirm(JSONObject fastJson) {
        if (PatchProxy.proxy(new Object[]{fastJson}, this, changeQuickRedirect, false, "7111a0058ae22f86811650cd99ba7add") != null) {
            return;
        }
        if (getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onShowLoading();
        }
        getVMContext().mMode.doTradeConfirm(fastJson, this);

    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "68d7fb4eb5291ab374b4a8a1d5e68eb9") != null) {
            return;
        }
        // Without this, the observer stays registered on the global event manager after the step
        // ends and could still report cancels.
        EventManager.INSTANCE.unregister(mObserver);
    }
}
