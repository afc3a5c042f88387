/*
 * Runs the real-name-conflict verification step: when a fast-pay start or a trade confirmation
 * carries code CD001801, it shows a two-button dialog whose texts come from the real-name-conflict
 * string resources. Confirming opens an H5 page from the jump URL with service and source query
 * parameters; cancelling closes the dialog and reports a cancel to the fast-pay callback. An
 * observer registered in the constructor also reports a cancel when the H5 page tagged
 * VERIFY_REAL_NAME_CONFLICT finishes, and release() unregisters it. onConfirmFailed and
 * onConfirmDefault are empty, so those outcomes reach no callback from this class.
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

public class VerifyRealNameConflictVM extends VerifyBaseVM {
    /**
     * The observer and the confirm listener spell out this tag as a literal rather than using the
     * constant, so a change here has to be repeated in both places.
     */
    private static final String OPEN_H5_FROM = "VERIFY_REAL_NAME_CONFLICT";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lives on the global EventManager from construction until release() runs.
     */
    private Observer mObserver = new Observer() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(BaseEvent baseEvent) {
            // A non-null PatchProxy.proxy result skips the original body; every method here
            // follows the same pattern.
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "51e093488a86c503994a230dc8a73694") != null) {
                return;
            }
            // Only a finish event whose from-tag equals VERIFY_REAL_NAME_CONFLICT is turned into
            // onCancel, and only when a fast-pay callback exists.
            if (ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishH5ActivityFastPayEvent.class) && "VERIFY_REAL_NAME_CONFLICT".equals(((CJPayFinishH5ActivityFastPayEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivityFastPayEvent.class, "jaldalix.plugin.union")).getFrom())) {
                if (VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                    VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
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
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "340514c556f9373c3c907b037194a2d2") != null) {
            return;
        }
        EventManager.INSTANCE.unregister(this.mObserver);
    }

    @Override
    public boolean onConfirmResponse(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
        // Always false; this step handles responses only in onConfirmIntercept.
        return false;
    }

    @Override
    public void startByFastPay(String code, int value, int extraValue, boolean flag) {
        Object[] args = {code, new Integer(value), new Integer(extraValue), new Byte(flag ? (byte) 1 : 0)};
        // Codes other than CD001801 leave the flow untouched.
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, "758882f9e97bdec40e43406211d305fd") == null && "CD001801".equals(code)) {
            // An exception from reading the fast-pay params or building the dialog is swallowed,
            // and the source and check name are then left unset.
            try {
                showDialog(getVMContext().getVerifyParams().fastPayParams.getJumpUrl());
                SourceManager.setSource("验证-实名冲突");
                getVMContext().setCheckName("实名冲突");
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public boolean onConfirmIntercept(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean, VerifyBaseVM verifyBaseVM) {
        Object[] args = {cJPayTradeConfirmResponseBean, verifyBaseVM};
        // Example: code CD001801 shows the dialog with the response's jump_url and returns true;
        // any other code returns false.
        PatchProxyResult proxy = PatchProxy.proxy(args, this, changeQuickRedirect, false, "99056dff5b1d0749cbb00403cf3f0423");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!"CD001801".equals(cJPayTradeConfirmResponseBean.code)) {
            return false;
        } else {
            showDialog(cJPayTradeConfirmResponseBean.jump_url);
            SourceManager.setSource("验证-实名冲突");
            getVMContext().setCheckName("实名冲突");
            return true;
        }
    }

    /**
     * Intentionally empty per the shown code: a failed confirm triggers no callback here.
     */
    @Override
    public void onConfirmFailed() {
    }

    @Override
    public void onConfirmDefault(CJPayTradeConfirmResponseBean cJPayTradeConfirmResponseBean) {
    }

    /**
     * Casts the VM context to BaseActivity to build, show and later dismiss the dialog, then logs
     * an impression after showing it.
     */
    private void showDialog(final String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{jumpUrl}, this, changeQuickRedirect, false, "0f402ce0b587f2d8a54b8cbffb446153") == null) {
            String title = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_goto_realname_conflict_msg, "string", "cj_pay_goto_realname_conflict_msg"));
            String cancelText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_goto_realname_conflict_cancel, "string", "cj_pay_goto_realname_conflict_cancel"));
            String confirmText = ZeusTransformUtils.getResources(getVMContext().mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.StringRes.cj_pay_goto_realname_conflict_ok, "string", "cj_pay_goto_realname_conflict_ok"));
            // Cancel order: dismiss the dialog, report onCancel if a callback exists, then log a
            // click with value "0".
            View.OnClickListener cancelListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d0931aeea855936c7d1bad2de88ab688") == null) {
                        ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyRealNameConflictVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                        if (VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack() != null) {
                            VerifyRealNameConflictVM.this.getVMContext().mManage.getFastPayCallBack().onCancel();
                        }
                        UploadEventUtils.walletRealNameConflictClick(VerifyRealNameConflictVM.this.getVMContext(), "0");
                    }
                }
            };
            View.OnClickListener confirmListener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "aaceafe0a6aa4c89f3503a463c61bb74") == null) {
                        Uri.Builder buildUpon = Uri.parse(jumpUrl).buildUpon();
                        buildUpon.appendQueryParameter("service", "122");
                        buildUpon.appendQueryParameter("source", "sdk");
                        String uri = buildUpon.toString();
                        ICJPayH5Service iCJPayH5Service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
                        // With no H5 service available, nothing opens, but the dialog is still
                        // dismissed and a click with value "1" is logged.
                        if (iCJPayH5Service != null) {
                            // The enter-from tag ties the later finish event back to mObserver.
                            iCJPayH5Service.startH5(new H5ParamBuilder().setContext(VerifyRealNameConflictVM.this.getVMContext().mContext).setUrl(uri).setEnterFrom("VERIFY_REAL_NAME_CONFLICT").setHostInfo(CJPayHostInfo.toJson(VerifyRealNameConflictVM.this.createHostInfo())));
                        }
                        ((BaseActivity) ZeusTransformUtils.preCheckCast(VerifyRealNameConflictVM.this.getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).dismissCommonDialog();
                        UploadEventUtils.walletRealNameConflictClick(VerifyRealNameConflictVM.this.getVMContext(), "1");
                    }
                }
            };
            // The left button is cancel and the right button is confirm, and both labels come from
            // the conflict-specific strings.
            CJPayDialogBuilder builder = CJPayDialogUtils.getDefaultBuilder((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).setTitle(title).setLeftBtnStr(cancelText).setRightBtnStr(confirmText).setLeftBtnListener(cancelListener).setRightBtnListener(confirmListener);
            ((BaseActivity) ZeusTransformUtils.preCheckCast(getVMContext().mContext, BaseActivity.class, "jaldalix.plugin.union")).showCommonDialog(builder);
            UploadEventUtils.walletRealNameConflictImp(getVMContext());
        }
    }

    public VerifyRealNameConflictVM(VerifyVMContext verifyVMContext) {
        super(verifyVMContext);
        // Registering here means every instance must be paired with release() to unsubscribe.
        EventManager.INSTANCE.register(this.mObserver);
    }
}
