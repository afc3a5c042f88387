/*
 * Shows a password-entry screen by adding a CJPayInputPasswordFragment into a single-fragment
 * layout, then tints the status bar and root view with the same layer color. Screen capture is
 * blocked while the activity is in the foreground and allowed again on pause. Every method first
 * calls PatchProxy.proxy with changeQuickRedirect; a non-null result means the call was handled
 * there and the normal body is skipped.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RelativeLayout;

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseActivity;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class CJPayInputPasswordActivity extends CJPayBaseActivity {

    /**
     * Passed to every PatchProxy.proxy call in this class, along with the arguments and a
     * per-method key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected FragmentTransaction mTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "18886e35a2621d645b15d5554ff58439") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The view is cast with the plugin name so that lookups go through ZeusTransformUtils
        // resource mapping rather than raw ids.
        RelativeLayout root_layout = (RelativeLayout) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.Id.cj_pay_single_fragment_activity_root_view, "id", "cj_pay_single_fragment_activity_root_view")), RelativeLayout.class, "jaldalix.plugin.union");

        // The first fragment is added without the add/remove animation.
        addFragment(new CJPayInputPasswordFragment(), false);

        Window window = getWindow();
        // setStatusBarColor only exists from API 21; on older devices only the root background
        // gets the layer color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.Color.cj_pay_color_layer, "color", "cj_pay_color_layer")));
        }
        root_layout.setBackgroundColor(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.Color.cj_pay_color_layer, "color", "cj_pay_color_layer")));
    }

    @Override
    public int getLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "24be5a9918d919621132bfae6fdcd7a8");
        // When proxied, the Integer carried in the proxy result replaces the mapped
        // single-fragment layout id.
        return proxy != null ? ((Integer) proxy.result).intValue() : ZeusTransformUtils.mapRes(ResourceIds.Layout.cj_pay_activity_single_fragment_layout, "layout", "cj_pay_activity_single_fragment_layout");
    }

    public void addFragment(Fragment fragment, boolean withAnimation) {
        // The boolean is passed to the proxy as byte 1 or 0. A null fragment is silently ignored.
        if (PatchProxy.proxy(new Object[]{fragment, Byte.valueOf(withAnimation ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7c6d4b94cde70c9afaf87e1923680380") == null) {
            if (fragment != null) {
                try {
                    // Each call overwrites mTransaction with a fresh transaction, so the field
                    // only refers to the most recent one.
                    this.mTransaction = getSupportFragmentManager().beginTransaction();
                    if (withAnimation) {
                        CJPayActivityUtils.executeFragmentAddOrRemoveAnimation(this.mTransaction);
                    }
                    this.mTransaction.add(ZeusTransformUtils.mapRes(ResourceIds.Id.cj_pay_single_fragment_container, "id", "cj_pay_single_fragment_container"), fragment);
                    // Allowing state loss avoids an exception when committing after state is
                    // saved. Any exception is printed and swallowed, leaving the activity without
                    // the fragment.
                    this.mTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a4727c7fba9d87e4733accb78fbe65ed") != null) {
            return;
        }
        super.onResume();
        // Block screenshots while the password screen is shown
        CJPayActivityManager.disallowCaptureScreen(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "30225c4b56ec25ace8e9bd00b09a78ac") != null) {
            return;
        }
        super.onPause();
        // Paired with onResume, so capture is blocked only between resume and pause.
        CJPayActivityManager.allowCaptureScreen(this);
    }
}
