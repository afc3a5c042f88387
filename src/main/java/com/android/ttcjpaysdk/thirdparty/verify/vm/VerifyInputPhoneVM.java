/*
 * Runs the add-a-phone-number verification step: when a fast-pay start or a trade confirmation
 * carries code CD002003, it shows a two-button dialog built from the server's jump URL. Confirming
 * opens an H5 page tagged with OPEN_H5_FROM; cancelling closes the dialog and reports a cancel to
 * the fast-pay callback. The constructor registers an observer on the global EventManager, and it
 * reports a cancel when a finish event with that same tag arrives. release() must be called to
 * unregister that observer. Confirm failures and default results are forwarded to the fast-pay
 * callback as onFailed.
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

import jaldalix.optional.union.ResourceIds;

import org.json.JSONObject;

public class VerifyInputPhoneVM extends VerifyBaseVM {
    /**
     * Entry tag given to the H5 page; the observer matches finish events against it, so only pages
     * opened from this dialog trigger its cancel handling.
     */
    private static final String OPEN_H5_FROM = "VERIFY_INPUT_PHONE";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Subscribed to the process-wide EventManager in the constructor and removed only in
     * release(), so every instance needs a matching release() call.
     */
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(BaseEvent baseEvent) {
            // A non-null result from PatchProxy.proxy means the call was handled elsewhere, so the
            // original body is skipped; each method here opens with the same check.
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "8875318fc3fede44462f874b77bbb397") != null) {
                return;
            }
            // Events of the right type but with another from-tag are ignored. A matching finish is
            // reported as a cancel, and nothing happens when no fast-pay callback is set.
            if (ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishH5ActivityFastPayEvent.class) && OPEN_H5_FROM.equals(((CJPayFinishH5ActivityFastPayEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivityFastPayEvent.class, "jaldalix.plugin.union")).getFrom())) {
                if (VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                    VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                }
            }
        }

        @Override
        public Class<BaseEvent>[] listEvents() {
            return new Class[]{CJPayFinishH5ActivityFastPayEvent.class};
        }
    };

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "9fc1fe0858e745458c49837a0c25aec6") != null) {
            return;
        }
        EventManager.INSTANCE.unregister(this.mObserver);
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        // Returns false for every response; this step reacts to confirm responses only through
        // onConfirmIntercept.
        return false;
    }

    @Override
    public boolean needLastLoadingVM() {
        return true;
    }

    @Override
    public boolean supportConfirmAgain() {
        return false;
    }

    @Override
    public void startByFastPay(String code, int value, int extraValue, boolean flag) {
        Object[] args = {code, new Integer(value), new Integer(extraValue), new Byte(flag ? (byte) 1 : 0)};
        // Only code CD002003 opens the dialog, and any other code does nothing. Here the jump URL
        // comes from the fast-pay params, whereas onConfirmIntercept takes it from the response.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "5ab853ec4015d2aaea3f3ab683676dbc") == null && "CD002003".equals(code)) {
            // Any exception, for example from absent fast-pay params, is swallowed. Because the
            // source and check name are set after the dialog call, a failure leaves both unset.
            try {
                showDialogInputPhoneNum(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());
                SourceManager.setSource("验证-补手机号");
                getVMContext().setCheckName("补手机号");
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        Object[] args = {cJPayTradeConfirmResponseBean, verifyBaseVM};
        // Example: a response with code CD002003 shows the dialog with its jump_url, sets the
        // source and check name, and returns true to claim the response. Any other code returns
        // false with no side effects.
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, "ca13990381587024f0748aaf7b5b98ab");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!"CD002003".equals(cJPayTradeConfirmResponseBean.code)) {
            return false;
        } else {
            showDialogInputPhoneNum(cJPayTradeConfirmResponseBean.jump_url);
            SourceManager.setSource("验证-补手机号");
            getVMContext().setCheckName("补手机号");
            return true;
        }
    }

    @Override
    public void onConfirmFailed() {
        // A failed confirm reaches the callback as onFailed with a null bean; without a callback
        // it is dropped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e1c424f865d44ecaf989d795f7032a15") == null && getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(null, false);
        }
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        // Unlike onConfirmFailed, this passes the response bean along to onFailed.
        if (PatchProxy.proxy(new Object[]{cJPayTradeConfirmResponseBean}, this, changeQuickRedirect, false, "da26535d031da92c84e63f6f16b91154") == null && getVMContext().mManage.getFastPayCallBack() != null) {
            getVMContext().mManage.getFastPayCallBack().onFailed(cJPayTradeConfirmResponseBean, false);
        }
    }

    /**
     * Requires getVMContext().mContext to be a BaseActivity, because it is cast to one both to
     * build and to show the dialog and again inside each listener.
     */
    private void showDialogInputPhoneNum(final String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, "b7197d8227fccfb5151cc037813581ee") == null) {
            // Title and button labels are read from string resources that ZeusTransformUtils
            // resolves against the plugin resources.
            String title = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_goto_bind_phone_number_msg, "string", "cj_pay_goto_bind_phone_number_msg"));
            String cancelText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_common_dialog_cancel, "string", "cj_pay_common_dialog_cancel"));
            String confirmText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_goto_bind_phone_number, "string", "cj_pay_goto_bind_phone_number"));
            // Cancel order: dismiss the dialog, report onCancel if a callback exists, then log the
            // click with the cancel label.
            View.OnClickListener cancelListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "7ecaabbe6fa5c0c0b9635d577795491b") == null) {
                        ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyInputPhoneVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                        if (VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                            VerifyInputPhoneVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                        }
                        UploadEventUtils.walletBindPhonePageClick(VerifyInputPhoneVM.this.getVMContext(), "取消");
                    }
                }
            };
            View.OnClickListener confirmListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d13d80377092e633cb22b5d5039a96c0") == null) {
                        Uri.Builder buildUpon = Uri.parse(jumpUrl).buildUpon();
                        buildUpon.appendQueryParameter("service", "121");
                        if (VerifyInputPhoneVM.this.getVMContext().getVerifyParams().mIsFastPay) {
                            buildUpon.appendQueryParameter("extra_query", VerifyInputPhoneVM.this.getOrderType());
                        }
                        String uri = buildUpon.toString();
                        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                        // With no H5 service registered, no page opens, yet the dialog is still
                        // dismissed and the click logged, and no callback is invoked.
                        if (iCJPayH5Service != null) {
                            // The enter-from tag is what lets mObserver recognise this page's
                            // finish event and turn it into a cancel.
                            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(VerifyInputPhoneVM.this.getVMContext().mContext).setUrl(uri).setEnterFrom(VerifyInputPhoneVM.OPEN_H5_FROM).setHostInfo(CJPayHostInfo.toJson(VerifyInputPhoneVM.this.createHostInfo())));
                        }
                        ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyInputPhoneVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                        UploadEventUtils.walletBindPhonePageClick(VerifyInputPhoneVM.this.getVMContext(), "补充手机号");
                    }
                }
            };
            // The left button is cancel and the right button is confirm; the builder is created
            // from the same BaseActivity that shows it.
            CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).setTitle(title).setLeftBtnStr(cancelText).setRightBtnStr(confirmText).setLeftBtnListener(cancelListener).setRightBtnListener(confirmListener);
            ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(builder);
            // The impression event is logged only after showCommonDialog has been called.
            UploadEventUtils.walletBindPhonePageImp(getVMContext());
        }
    }

    /**
     * Returns the JSON text {"order_type":"fast_pay"}, or an empty string if building it throws.
     */
    private String getOrderType() {
        String orderType;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2bd6360dce45c89eb752d3c8e67410fb");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            JSONObject orderTypeJson = new JSONObject();
            orderTypeJson.put("order_type", "fast_pay");
            orderType = orderTypeJson.toString();
        } catch (Exception unused) {
            orderType = "";
        }
        return orderType;
    }

    /**
     * Shows the fast-pay loading state first, when a callback exists, then hands the request to
     * the mode object with this instance as the handler of the result.
     */
    public void doTradeConfirm(JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{jSONObject}, this, changeQuickRedirect, false, "017084335f2d6d8dfb749a305ea7b3dd") == null) {
            if (getVMContext().mManage.getFastPayCallBack() != null) {
                getVMContext().mManage.getFastPayCallBack().onShowLoading();
            }
            getVMContext().mMode.doTradeConfirm(jSONObject, this);
        }
    }

    public VerifyInputPhoneVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
        // Registration at construction time is why release() must always follow.
        EventManager.INSTANCE.register(this.mObserver);
    }
}
