/*
 * Builds a dialog that offers to bind or to link a device account. It reuses the dialog_bind_tip
 * layout, relabels the enter button and sets a device-account tip text. The static create factory
 * wraps the context and callback for the jaldalix.plugin.union plugin, fills the texts from the
 * UnionCoreData context and watches the tip for ellipsizing. It wires each button to dismiss the
 * dialog and then call one LinkCallback method. dismissIfShowing lets a caller close the dialog
 * without checking its state first.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.TextViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.ResourceIds;

public class TipsAuthBindDeviceDialog extends LifecycleDialog {
    // Hotfix redirect; a non-null proxy result replaces the original method body
    public static ChangeQuickRedirect patchRedirect;
    private static int MODE_BIND = 1;
    private static int MODE_LINK = 2;

    public TipsAuthBindDeviceDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public TipsAuthBindDeviceDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    /**
     * The cancel listener is wrapped for the plugin in the same way as the context before it
     * reaches LifecycleDialog.
     */
    public TipsAuthBindDeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), cancelable, (DialogInterface.OnCancelListener) ZeusTransformUtils.wrapperContextForParams(cancelListener, DialogInterface.OnCancelListener.class, "jaldalix.plugin.union"));
    }

    /**
     * Returns a patch result if there is one; otherwise it builds a new, unshown dialog on every
     * call. The callback may be null.
     */
    public static TipsAuthBindDeviceDialog create(Context context, final LinkCallback listenerCallback){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, listenerCallback}, null, patchRedirect, true, "fae4c558fc61ea5795a58a6d754ee621");
        if (proxyResult != null) {
            return (TipsAuthBindDeviceDialog) proxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final LinkCallback wrappedCallback = (LinkCallback) ZeusTransformUtils.wrapperContextForParams(listenerCallback, LinkCallback.class, "jaldalix.plugin.union");
        final TipsAuthBindDeviceDialog dialog = new TipsAuthBindDeviceDialog(wrappedContext, ZeusTransformUtils.mapRes(ResourceIds.style.lifecycle_dialog, "style", "lifecycle_dialog"));
        View rootView = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(ResourceIds.layout.dialog_bind_tip, "layout", "dialog_bind_tip"), null, "jaldalix.plugin.union");
        // When inflation returns null, the dialog is returned without content or handlers.
        if (rootView == null) {
            return dialog;
        }
        // btn_bind keeps its label from the layout; only btn_enter and the tip are given text
        // here.
        Button bindButton = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.btn_bind, "id", "btn_bind")), Button.class, "jaldalix.plugin.union");
        final Button enterButton = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.btn_enter, "id", "btn_enter")), Button.class, "jaldalix.plugin.union");
        // This label is read through getResources of the wrapped global context, while the tip
        // text below calls getString on that context directly.
        enterButton.setText(ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_to_link, "string", "gsdk_account_to_link")));
        final TextView tipText = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tv_tip, "id", "tv_tip")), TextView.class, "jaldalix.plugin.union");
        tipText.setText(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_bind_device_account_tip, "string", "gsdk_account_bind_device_account_tip")));
        // The tip's gravity is changed to 17 only when observeTextFit reports ellipsized text. The
        // flag reaches the patch proxy as a Byte, 1 or 0.
        TextViewHelper.observeTextFit(tipText, new TextViewHelper.GravityListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.TextViewHelper.GravityListener
            public void onFitResult(boolean isEllipsized) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isEllipsized ? (byte) 1 : 0)}, this, patchRedirect, false, "11ba176f02e0ad552a51b07b4ecfaa5a") == null) {
                    if (isEllipsized) {
                        tipText.setGravity(17);
                    }
                }
            }
        });
        // Listeners are attached after the fit observer and only when a callback was supplied.
        if (wrappedCallback != null) {
            bindButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "47c095d11e5de15f19c822a5dc58e44c") == null) {
                        // The body runs only when the proxy returns null; the dialog is dismissed
                        // before onBind is called.
                        dialog.dismissLifecycleDialog();
                        wrappedCallback.onBind();
                    }
                }
            });
            enterButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "172981b77cbcc808c3668143000a185c") == null) {
                        // The enter button follows the same order: dismiss first, then onLink.
                        dialog.dismissLifecycleDialog();
                        wrappedCallback.onLink();
                    }
                }
            });
        }
        // Unlike the delete-account and SMS-wait dialogs, create calls neither setCancelable,
        // setCanceledOnTouchOutside nor setContextViewForAnimation. Back and outside-touch
        // behaviour is therefore whatever LifecycleDialog already has.
        dialog.setContentView(rootView);
        return dialog;
    }

    /**
     * Checks isShowing first, so dismissLifecycleDialog runs only on a visible dialog and a call
     * on a hidden one does nothing. A patch result replaces the whole check.
     */
    public void dismissIfShowing() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "92fa887ec62192d461b8ff6df073bd3a") == null) {
            if (isShowing()) {
                dismissLifecycleDialog();
            }
        }
    }

    /**
     * onBind is fired from btn_bind and onLink from btn_enter, each once per click and after
     * dismissal.
     */
    public interface LinkCallback{
        void onLink();

        void onBind();
    }
}
