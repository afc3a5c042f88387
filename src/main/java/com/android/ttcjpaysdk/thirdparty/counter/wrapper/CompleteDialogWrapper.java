/*
 * Shows the payment-complete dialog's root layout as soon as the wrapper is built, and hides it
 * again on the first updateView call. The base wrapper receives the view and the stage count.
 * Neither the stage, the flags nor the trade bean affects what happens here.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.view.View;
import android.widget.LinearLayout;

import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class CompleteDialogWrapper extends BaseCompleteWrapper{
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout mLoadingDialogRootView;

    public CompleteDialogWrapper(View paymentCompleteView, int totalStage) {
        super(paymentCompleteView, totalStage);
        // The root is looked up inside the view handed to the base class and made visible right
        // away, whatever visibility the layout gives it.
        mLoadingDialogRootView = (LinearLayout) ZeusTransformUtils.preCheckCast(paymentCompleteView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.cj_pay_view_payment_complete_dialog_root_view, "id", "cj_pay_view_payment_complete_dialog_root_view")), LinearLayout.class, "jaldalix.plugin.union");
        mLoadingDialogRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateView(int stage, boolean isShowVipTopView, boolean isTradeSuccess, CJPayCounterTradeQueryResponseBean bean) {
        // The arguments are packed, with the booleans as bytes, for PatchProxy.proxy; a non-null
        // return skips the hide below.
        if (PatchProxy.proxy(new Object[]{new Integer(stage), new Byte(isShowVipTopView ? (byte) 1 : (byte) 0), new Byte(isTradeSuccess ? (byte) 1 : (byte) 0), bean}, this, changeQuickRedirect, false, "be1e22bb6a6363c69a9b0998e98a3547") != null) {
            return;
        }
        // Every update hides the root unconditionally, so the dialog root stays visible only until
        // the first update arrives.
        mLoadingDialogRootView.setVisibility(View.GONE);
    }

    /**
     * This wrapper attaches no click handlers.
     */
    @Override
    public void initActions() {

    }
}
