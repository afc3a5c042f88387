package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.view.View;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.R;

import java.util.HashMap;

/**
 * Click handler for the insufficient-limit dialog button.
 */
public class CJPayH5ActivateActivity$1$1 extends CJPayDebouncingOnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CJPayH5ActivateActivity$1 outer;
    final HashMap resultInfo;

    CJPayH5ActivateActivity$1$1(CJPayH5ActivateActivity$1 outer, HashMap resultInfo) {
        this.outer = outer;
        this.resultInfo = resultInfo;
    }

    @Override
    public void doClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "67fcd240b354ab2a99397cf4ccc3c2b0") != null) {
            return;
        }
        // Closes the dialog, reports code 102 with the insufficient-limit text, then finishes the
        // page.
        outer.activity.dismissCommonDialog();
        //激活失败，错误码102，剩余额度不足
        String failReason = outer.activity.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_credit_pay_insufficient_tip, "string", "cj_pay_credit_pay_insufficient_tip"));
        // Activation failure also reports code 102, so only fail_desc tells the two cases apart.
        this.resultInfo.put("fail_desc", failReason);
        CJPayCallBackCenter.getInstance().setResultCode(
                102).setCallBackInfo(this.resultInfo).notifyPayResult();
        outer.activity.finish();
    }
}
