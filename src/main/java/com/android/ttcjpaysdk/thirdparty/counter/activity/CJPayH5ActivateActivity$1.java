package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.R;

import java.util.HashMap;

/**
 * 处理H5激活结果，需要判断是额度不足/激活成功/激活失败/放弃激活/激活超时
 * 1、额度不足：弹窗提示额度不足。
 * 2、激活成功：跳转到前置收银台。
 * 3、激活失败、放弃激活和激活超时：回调结果并返回。
 */
public class CJPayH5ActivateActivity$1 implements Observer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayH5ActivateActivity activity;

    CJPayH5ActivateActivity$1(CJPayH5ActivateActivity activity) {
        // Holds the activity in its plugin-wrapped form; dialogs, strings and finish all go
        // through it.
        this.activity = (CJPayH5ActivateActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayH5ActivateActivity.class, "jaldalix.plugin.union");
    }

    @Override
    public void onEvent(BaseEvent baseEvent) {
        if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "9ce4d4eb3d07abdd2d1bfcef071255bf") != null) {
            return;
        }
        // listEvents already limits delivery to this event type; this check still ignores anything
        // else.
        if (ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishH5ActivateEvent.class)) {
            String activateFailDesc = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getActivateFailDesc();
            HashMap resultInfo = new HashMap<String, String>();
            // Code "0" means success. "-1" means failure (102), "-2" means abandoned (104), and
            // any other code is a timeout (103).
            if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "0")) {
                //激活成功，检查是否额度足够展示不同前置收银台
                if (null != CJPayCheckoutCounterActivity.checkoutResponseBean) {
                    String amount = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getAmount();
                    // This stays -1 if parsing fails, so an unparseable amount counts as
                    // insufficient whenever the trade amount is zero or more.
                    int amountInt = -1;
                    if (!amount.isEmpty()) {
                        try {
                            amountInt = Integer.parseInt(amount);
                        } catch (Exception e) {

                        }

                    }
                    // An empty amount skips the limit check and is treated as success. Otherwise
                    // the parsed amount is compared with real_trade_amount_raw; for example,
                    // "5000" against 6000 shows the dialog.
                    if (!amount.isEmpty() && amountInt < CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.real_trade_amount_raw) {//额度不足
                        CJPayDialogBuilder dialog = CJPayDialogUtils.getDefaultBuilder(activity)
                                .setTitle(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_amount_Insufficient, "string", "cj_pay_fangxinhua_amount_Insufficient")))
                                .setSingleBtnStr(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_activate_i_know, "string", "cj_pay_fangxinhua_activate_i_know")))
                                .setSingleBtnListener(new CJPayH5ActivateActivity$1$1(this, resultInfo));
                        // No result is reported until the dialog button is tapped.
                        activity.showDialogIfNotNull(dialog);

                    } else {
                        String successDesc = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getSuccessDesc();
                        // An empty success text falls back to the default message.
                        successDesc = successDesc.isEmpty() ? activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_activate_success, "string", "cj_pay_fangxinhua_activate_success")) : successDesc;
                        CJPayBasicUtils.displayToast(activity, successDesc);

                        Intent intent = CJPayFrontCheckoutCounterActivity.getFrontCounterActivityIntent(activity);
                        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

                        // The page finishes 500 ms after the front counter is launched. If there
                        // is no frame layout, it is not finished here at all.
                        if (activity.frameLayout != null) {
                            activity.frameLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                }
                            }, 500);
                        }
                    }
                }
            } else if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "-1")) {
                //激活失败，错误码102
                String failReason = activateFailDesc.isEmpty() ? activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_fail_tip, "string", "cj_pay_credit_pay_activate_fail_tip")) : activateFailDesc;
                // An empty failure description falls back to the default failure text.
                resultInfo.put("fail_desc", failReason);
                CJPayCallBackCenter.getInstance().setResultCode(
                        102).setCallBackInfo(resultInfo).notifyPayResult();
                activity.finish();
            } else if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "-2")) {
                //激活放弃提额错误码104
                CJPayCallBackCenter.getInstance().setResultCode(104).notifyPayResult();
                // Abandoning reports 104 with no callback info.
                activity.finish();
            } else {//激活超时
                //激活失败
                String failReason = activateFailDesc.isEmpty() ? activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_timeout_tip, "string", "cj_pay_credit_pay_activate_timeout_tip")) : activateFailDesc;
                // A timeout reports 103, using the timeout text unless the event supplies a
                // description.
                resultInfo.put("fail_desc", failReason);
                CJPayCallBackCenter.getInstance().setResultCode(
                        103).setCallBackInfo(resultInfo).notifyPayResult();
                activity.finish();
            }

        }
    }

    @Override
    public Class<? extends BaseEvent>[] listEvents() {
        // Only finish-activation events are delivered to this observer.
        return new Class[]{CJPayFinishH5ActivateEvent.class};
    }
}
