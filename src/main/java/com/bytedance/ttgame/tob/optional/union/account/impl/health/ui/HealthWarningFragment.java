/*
 * Shows a screen with a hint text and an OK button that closes the hosting activity. onCreate
 * reads the hint from the fragment arguments, onCreateView inflates the layout, and onViewCreated
 * puts the hint into the text view and wires the button. Each lifecycle method first calls
 * PatchProxy and returns early when that call yields a result.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.fragment.ZeusFragmentV4;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class HealthWarningFragment extends ZeusFragmentV4 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts empty so setText has a value when no arguments were given; getString sets it to null
     * when the "hint" key is absent.
     */
    private String hint = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "f78b64676c8dcb9bd64ab0c5347de94d") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hint = getArguments().getString("hint");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "33bc47a8fefc25fabbdc37254a5930bb");
        if (result != null) {
            return (View) result.result;
        }
        // Passes false for attaching to container, because the fragment system adds the returned
        // view itself.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.fragment_health_warning, "layout", "fragment_health_warning"), container, false, _GET_PLUGIN_PKG());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "7eb8686c6c84c2d4b055f52c43f61111") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ((Button) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.btn_ok, "id", "btn_ok")), Button.class, _GET_PLUGIN_PKG())).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "ff7d9f89bd72b37d92ad4fb05b8206d2") != null) {
                    return;
                }
                // The activity is looked up twice; when no activity comes back, the tap does
                // nothing.
                if (HostPartUtils.getFragmentActivity(HealthWarningFragment.this, _GET_PLUGIN_PKG()) != null) {
                    HostPartUtils.getFragmentActivity(HealthWarningFragment.this, _GET_PLUGIN_PKG()).finish();
                }
            }
        });

        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_health_hint, "id", "tv_health_hint")), TextView.class, _GET_PLUGIN_PKG())).setText(hint);
    }

    /**
     * Plugin package name handed to every ZeusTransformUtils and HostPartUtils call in this class.
     */
    public static String _GET_PLUGIN_PKG() {
        return "jaldalix.plugin.union";
    }
}
