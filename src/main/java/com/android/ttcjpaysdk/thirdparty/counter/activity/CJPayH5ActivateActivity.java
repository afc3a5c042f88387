/*
 * Hosts the H5 activation page and turns its finish event into a pay result. onCreate registers an
 * observer on the event manager, then opens the URL from the launching intent through the H5
 * service; onDestroy unregisters it. When a finish event arrives the observer reads its code. On
 * success it shows an insufficient-limit dialog or opens the front checkout counter. On failure,
 * abandonment or timeout it reports result code 102, 104 or 103 to the callback center and
 * finishes. Checkout data and host info come from static fields of the checkout counter activity.
 * Most methods first ask PatchProxy and return at once when it answers non-null.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.R;

import java.util.HashMap;

public class CJPayH5ActivateActivity extends CJPayBaseActivity {
    /**
     * Redirect handle passed to this class's PatchProxy.proxy calls; each call also passes the
     * method's own key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view from the layout, used only to post the delayed finish after a successful
     * activation.
     */
    FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bb073e58980ab832301385137e8ae2bb") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        frameLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_activity_h5_activate_root_view, "id", "cj_pay_activity_h5_activate_root_view")), FrameLayout.class, "jaldalix.plugin.union");
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);

        // The observer is registered before the page is opened, so it is already listening when
        // the page sends its finish event.
        EventManager.INSTANCE.register(observer);
        // A missing intent gives an empty URL; an intent without the extra gives null. Either is
        // passed on unchecked.
        goToH5Activate(getIntent()!=null? getIntent().getStringExtra("activateUrl"):"");
    }

    /**
     * Field initializers run while the activity is constructed, before onCreate, so the observer
     * already exists when it is registered.
     */
    private Observer observer = new ActivateResultObserver(this);

    /**
     * Opens the H5 page through the registered H5 service, with this activity as context and host
     * info serialized from the checkout counter's static hostInfo. When no service is registered,
     * nothing opens and no result is reported from here.
     */
    public void goToH5Activate(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "dc472569c53392d8794168c224aa05f0") != null) {
            return;
        }
        ICJPayH5Service service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (service != null) {
            service.startH5ByScheme(new H5SchemeParamBuilder().setContext(CJPayH5ActivateActivity.this).setUrl(url).setHostInfo(CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo)));
        }
    }

    /**
     * Launch entry point: stores the URL under the "activateUrl" extra that onCreate reads back,
     * then starts the activity with the wrapped context.
     */
    public static void startCJPayH5ActivateActivity(Context context, String activateUrl) {
        if (PatchProxy.proxy(new Object[]{context, activateUrl}, null, changeQuickRedirect, true, "ac7a449128fb8ba7879d03f7f604ef47") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(wrappedContext, CJPayH5ActivateActivity.class);
        intent.putExtra("activateUrl", activateUrl);
        ZeusTransformUtils.startActivity(wrappedContext, intent, "jaldalix.plugin.union");
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f7284db9c4f9b7c40965d555ec5029c3") != null) {
            return;
        }
        super.onDestroy();
        // Pairs with the register call in onCreate, so an instance that has been destroyed stops
        // receiving finish events.
        EventManager.INSTANCE.unregister(observer);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayout() {
        // A non-null patch result replaces the layout id with the boxed Integer it carries.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2f8ef82d580ae3fc51f537c475de10b2");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_h5_activate_layout, "layout", "cj_pay_activity_h5_activate_layout");
    }

    /**
     * 处理H5激活结果，需要判断是额度不足/激活成功/激活失败/放弃激活/激活超时
     * 1、额度不足：弹窗提示额度不足。
     * 2、激活成功：跳转到前置收银台。
     * 3、激活失败、放弃激活和激活超时：回调结果并返回。
     */
    static class ActivateResultObserver implements Observer {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Activity the handler shows dialogs on, reads strings from and finishes.
         */
        final CJPayH5ActivateActivity activity;

        ActivateResultObserver(CJPayH5ActivateActivity activity) {
            // The activity is stored only after passing through wrapperContextForParams, and every
            // later call goes through this stored reference.
            this.activity = (CJPayH5ActivateActivity) ZeusTransformUtils.wrapperContextForParams(activity, CJPayH5ActivateActivity.class, "jaldalix.plugin.union");
        }

        @Override
        public void onEvent(BaseEvent baseEvent) {
            if (PatchProxy.proxy(new Object[]{baseEvent}, this, changeQuickRedirect, false, "9ce4d4eb3d07abdd2d1bfcef071255bf") != null) {
                return;
            }
            // Only finish events are acted on; any other event class is ignored.
            if (ZeusTransformUtils.instanceOf(baseEvent, CJPayFinishH5ActivateEvent.class)) {
                String activateFailDesc = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getActivateFailDesc();
                // One map per event. In the insufficient-limit case the click listener gets this
                // same map and fills fail_desc later.
                HashMap resultInfo = new HashMap<String, String>();
                if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "0")) {
                    //激活成功，检查是否额度足够展示不同前置收银台
                    if (null != CJPayCheckoutCounterActivity.checkoutResponseBean) {
                        String amount = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getAmount();
                        // -1 stays when parsing fails. A non-numeric amount keeps -1 and so counts
                        // as insufficient whenever real_trade_amount_raw is above -1.
                        int amountInt = -1;
                        if (!amount.isEmpty()) {
                            try {
                                amountInt = Integer.parseInt(amount);
                            } catch (Exception e) {

                            }

                        }
                        // An empty amount skips the limit check and takes the success path.
                        // Example: amount "5000" against a raw trade amount of 10000 shows the
                        // dialog, while "12000" opens the front counter.
                        if (!amount.isEmpty() && amountInt < CJPayCheckoutCounterActivity.checkoutResponseBean.pay_info.real_trade_amount_raw) {//额度不足
                            CJPayDialogBuilder dialog = CJPayDialogUtils.getDefaultBuilder(activity)
                                    .setTitle(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_amount_Insufficient, "string", "cj_pay_fangxinhua_amount_Insufficient")))
                                    .setSingleBtnStr(activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_activate_i_know, "string", "cj_pay_fangxinhua_activate_i_know")))
                                    .setSingleBtnListener(new InsufficientLimitClickListener(this, resultInfo));
                            // No result is reported yet; it waits for the dialog button.
                            activity.showDialogIfNotNull(dialog);

                        } else {
                            String successDesc = ((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getSuccessDesc();
                            // Empty success text falls back to the default activation-success
                            // string.
                            successDesc = successDesc.isEmpty() ? activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_fangxinhua_activate_success, "string", "cj_pay_fangxinhua_activate_success")) : successDesc;
                            CJPayBasicUtils.displayToast(activity, successDesc);

                            Intent intent = CJPayFrontCheckoutCounterActivity.getFrontCounterActivityIntent(activity);
                            // The front counter is started first, and this activity finishes only
                            // afterwards.
                            ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union");

                            // The 500 ms delayed finish needs the root view found in onCreate;
                            // without it this activity is not finished here.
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
                    // Failure sends the page's description, or a default tip when the description
                    // is empty, under fail_desc with code 102.
                    resultInfo.put("fail_desc", failReason);
                    CJPayCallBackCenter.getInstance().setResultCode(
                            102).setCallBackInfo(resultInfo).notifyPayResult();
                    activity.finish();
                } else if (TextUtils.equals(((CJPayFinishH5ActivateEvent) ZeusTransformUtils.preCheckCast(baseEvent, CJPayFinishH5ActivateEvent.class, "jaldalix.plugin.union")).getCode(), "-2")) {
                    //激活放弃提额错误码104
                    CJPayCallBackCenter.getInstance().setResultCode(104).notifyPayResult();
                    activity.finish();
                } else {//激活超时
                    //激活失败
                    String failReason = activateFailDesc.isEmpty() ? activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_activate_timeout_tip, "string", "cj_pay_credit_pay_activate_timeout_tip")) : activateFailDesc;
                    resultInfo.put("fail_desc", failReason);
                    CJPayCallBackCenter.getInstance().setResultCode(
                            103).setCallBackInfo(resultInfo).notifyPayResult();
                    activity.finish();
                }

            }
        }

        @Override
        public Class<? extends BaseEvent>[] listEvents() {
            // The only event class this observer subscribes to.
            return new Class[]{CJPayFinishH5ActivateEvent.class};
        }
    }

    /**
     * Button handler for the insufficient-limit dialog, entered through doClick from the
     * debouncing base class.
     */
    static class InsufficientLimitClickListener extends CJPayDebouncingOnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final ActivateResultObserver outer;
        /**
         * The same map the observer created for this event.
         */
        final HashMap resultInfo;

        InsufficientLimitClickListener(ActivateResultObserver outer, HashMap resultInfo) {
            this.outer = outer;
            this.resultInfo = resultInfo;
        }

        @Override
        public void doClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "67fcd240b354ab2a99397cf4ccc3c2b0") != null) {
                return;
            }
            // Closes the dialog first, then reports code 102 with the insufficient-limit tip as
            // fail_desc, then finishes the activity.
            outer.activity.dismissCommonDialog();
            //激活失败，错误码102，剩余额度不足
            String failReason = outer.activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_insufficient_tip, "string", "cj_pay_credit_pay_insufficient_tip"));
            this.resultInfo.put("fail_desc", failReason);
            CJPayCallBackCenter.getInstance().setResultCode(
                    102).setCallBackInfo(this.resultInfo).notifyPayResult();
            outer.activity.finish();
        }
    }
}
