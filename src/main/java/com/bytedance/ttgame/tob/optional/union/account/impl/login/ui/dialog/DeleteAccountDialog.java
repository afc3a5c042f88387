/*
 * Builds a non-cancelable confirmation dialog for deleting an account through the static create
 * factory. create inflates the dialog_bind_tip layout and fills the tip and both button labels
 * from the UnionCoreData context's resources. Each button dismisses the dialog and then calls one
 * ConfirmCallback method. The constructors only pass the context through ZeusTransformUtils for
 * the jaldalix.plugin.union plugin, and create wraps the callback the same way. The returned
 * dialog is never shown here, so the caller must show it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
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

public class DeleteAccountDialog extends LifecycleDialog {
    // Hotfix redirect; a non-null proxy result replaces the original method body
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Used when no theme is given; create always uses the two-argument form with the
     * lifecycle_dialog style.
     */
    public DeleteAccountDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public DeleteAccountDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    /**
     * A patch result is returned as is. Otherwise every call builds a new dialog instance. The
     * listener may be null.
     */
    public static DeleteAccountDialog create(Context context, final ConfirmCallback listenerCallback){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, listenerCallback}, null, patchRedirect, true, "5147f0fba17f429666b932b5316690ee");
        if (proxyResult != null) {
            return (DeleteAccountDialog) proxyResult.result;
        }
        // The context and the callback are both wrapped for the plugin before use, and the click
        // listeners capture the wrapped callback, not the argument.
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final ConfirmCallback wrappedCallback = (ConfirmCallback) ZeusTransformUtils.wrapperContextForParams(listenerCallback, ConfirmCallback.class, "jaldalix.plugin.union");
        // mapRes is given the generated id together with the resource type and name for the style.
        final DeleteAccountDialog dialog = new DeleteAccountDialog(wrappedContext, ZeusTransformUtils.mapRes(ResourceIds.style.lifecycle_dialog, "style", "lifecycle_dialog"));
        View rootView = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(ResourceIds.layout.dialog_bind_tip, "layout", "dialog_bind_tip"), null, "jaldalix.plugin.union");
        // If inflation yields no view, the dialog is returned without content, listeners or the
        // cancel restrictions set below.
        if (rootView == null) {
            return dialog;
        }
        // Strings are read through the resources of the global UnionCoreData context, not through
        // the context that was used for inflation.
        Context mContext = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
        final TextView tipText = (TextView) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tv_tip, "id", "tv_tip")), TextView.class, "jaldalix.plugin.union");
        tipText.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_delete_account_tip, "string", "gsdk_account_delete_account_tip")));
        Button bindButton = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.btn_bind, "id", "btn_bind")), Button.class, "jaldalix.plugin.union");
        bindButton.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_cancel, "string", "gsdk_account_cancel")));
        Button enterButton = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.btn_enter, "id", "btn_enter")), Button.class, "jaldalix.plugin.union");
        enterButton.setText(ZeusTransformUtils.getResources(mContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(ResourceIds.string.gsdk_account_delete_account, "string", "gsdk_account_delete_account")));
        // With a null callback no click listeners are attached, but the texts, fit observer and
        // content are still set.
        if (wrappedCallback != null) {
            bindButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "7da2325df95279016d0dc8a54c2f93f6") != null) {
                        return;
                    }
                    // The dialog is dismissed before the callback runs, so it is already closing
                    // when onConfirm is reported.
                    dialog.dismissLifecycleDialog();
                    wrappedCallback.onConfirm();
                }
            });
            enterButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "91b23c34495288828e64b514f63748f3") != null) {
                        return;
                    }
                    dialog.dismissLifecycleDialog();
                    wrappedCallback.onCancel();
                }
            });
        }
        // observeTextFit reports whether the tip text ended up ellipsized. The tip's gravity is
        // set to 17 only in that case; otherwise it keeps the gravity from the layout.
        TextViewHelper.observeTextFit(tipText, new TextViewHelper.GravityListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // com.bytedance.ttgame.tob.optional.union.account.impl.login.utils.TextViewHelper.GravityListener
            public void onFitResult(boolean isEllipsized) {
                // The boolean reaches the patch proxy boxed as a Byte, 1 for true and 0 for false.
                // The body runs only when the proxy returns null.
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isEllipsized ? (byte) 1 : 0)}, this, patchRedirect, false, "f014a1c43f62f6bb8a91f0456c5bb13d") == null) {
                    if (isEllipsized) {
                        tipText.setGravity(17);
                    }
                }
            }
        });
        dialog.setContentView(rootView);
        // Neither the back key nor an outside touch closes the dialog; in this class only the
        // button handlers dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Registers the same inflated root view as the view LifecycleDialog animates.
        dialog.setContextViewForAnimation(rootView);
        return dialog;
    }

    /**
     * Each method is called once per click, after the dialog is dismissed: onConfirm from btn_bind
     * and onCancel from btn_enter.
     */
    public interface ConfirmCallback{
        void onConfirm();

        void onCancel();
    }
}
