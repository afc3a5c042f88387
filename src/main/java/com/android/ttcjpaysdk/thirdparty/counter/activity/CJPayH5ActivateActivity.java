package com.android.ttcjpaysdk.thirdparty.counter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder;
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.R;

/**
 * Opens the H5 activation page and turns its finish event into a pay result through the observer.
 */
public class CJPayH5ActivateActivity extends CJPayBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null proxy result means a patch has handled the call, so the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bb073e58980ab832301385137e8ae2bb") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        frameLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_activity_h5_activate_root_view, "id", "cj_pay_activity_h5_activate_root_view")), FrameLayout.class, "jaldalix.plugin.union");
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this);

        // Registering before the H5 page opens ensures a finish event cannot arrive unheard.
        EventManager.INSTANCE.register(observer);
        // With no intent, the URL passed on is empty.
        goToH5Activate(getIntent()!=null? getIntent().getStringExtra("activateUrl"):"");
    }

    /**
     * The field initializer runs at construction, so the observer exists before onCreate registers
     * it.
     */
    private Observer observer = new CJPayH5ActivateActivity$1(this);

    public void goToH5Activate(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, "dc472569c53392d8794168c224aa05f0") != null) {
            return;
        }
        ICJPayH5Service service = (ICJPayH5Service) ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        // With no H5 service available nothing opens, and this page stays up with no result
        // reported.
        if (service != null) {
            service.startH5ByScheme(new H5SchemeParamBuilder().setContext(CJPayH5ActivateActivity.this).setUrl(url).setHostInfo(CJPayHostInfo.toJson(CJPayCheckoutCounterActivity.hostInfo)));
        }
    }

    public static void startCJPayH5ActivateActivity(Context context, String activateUrl) {
        if (PatchProxy.proxy(new Object[]{context, activateUrl}, null, changeQuickRedirect, true, "ac7a449128fb8ba7879d03f7f604ef47") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Intent intent = new Intent(wrappedContext, CJPayH5ActivateActivity.class);
        // This key must match the one read in onCreate.
        intent.putExtra("activateUrl", activateUrl);
        ZeusTransformUtils.startActivity(wrappedContext, intent, "jaldalix.plugin.union");
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f7284db9c4f9b7c40965d555ec5029c3") != null) {
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this activity once it is
        // destroyed.
        EventManager.INSTANCE.unregister(observer);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayout() {
        // A patched result replaces the layout id.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "2f8ef82d580ae3fc51f537c475de10b2");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_activity_h5_activate_layout, "layout", "cj_pay_activity_h5_activate_layout");
    }
}
