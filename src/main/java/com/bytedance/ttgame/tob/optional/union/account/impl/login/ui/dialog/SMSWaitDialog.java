/*
 * Builds a two-button, non-cancelable dialog from the dialog_sms_wait layout and reports the
 * user's choice as a single boolean through WaitCallback. The static create factory wraps the
 * context and callback for the jaldalix.plugin.union plugin and inflates the layout. It then
 * attaches click handlers that dismiss the dialog before reporting, and returns the dialog without
 * showing it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bytedance.ttgame.tob.common.host.framework.widget.LifecycleDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class SMSWaitDialog extends LifecycleDialog {
    // Hotfix redirect; a non-null proxy result replaces the original method body
    public static ChangeQuickRedirect patchRedirect;

    public SMSWaitDialog(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
    }

    public SMSWaitDialog(Context context, int themeResId) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
    }

    /**
     * A patch result skips the whole build; otherwise a new dialog is made per call. No text is
     * set here, so the button labels come from the layout itself.
     */
    public static SMSWaitDialog create(Context context, final WaitCallback listenerCallback){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, listenerCallback}, null, patchRedirect, true, "bd135059b32bcc11df0ece60e856fb37");
        if (proxyResult != null) {
            return (SMSWaitDialog) proxyResult.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        final WaitCallback wrappedCallback = (WaitCallback) ZeusTransformUtils.wrapperContextForParams(listenerCallback, WaitCallback.class, "jaldalix.plugin.union");
        final SMSWaitDialog dialog = new SMSWaitDialog(wrappedContext, ZeusTransformUtils.mapRes(ResourceIds.style.lifecycle_dialog, "style", "lifecycle_dialog"));
        View rootView = ZeusTransformUtils.inflate(LayoutInflater.from(wrappedContext), ZeusTransformUtils.mapRes(ResourceIds.layout.dialog_sms_wait, "layout", "dialog_sms_wait"), null, "jaldalix.plugin.union");
        // A null root means the dialog is returned bare, with no content, no handlers and none of
        // the cancel restrictions set below.
        if (rootView == null) {
            return dialog;
        }
        Button btnStillQuit = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.btn_still_quit, "id", "btn_still_quit")), Button.class, "jaldalix.plugin.union");
        Button btnWait = (Button) ZeusTransformUtils.preCheckCast(rootView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.btn_wait, "id", "btn_wait")), Button.class, "jaldalix.plugin.union");
        // With a null callback both buttons are left without listeners.
        if (wrappedCallback != null) {
            btnStillQuit.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "ef028368fbc1df95d4d0c3aeaab2c8d6") != null) {
                        return;
                    }
                    // Dismissal happens before onChoice, so the dialog is already closed when the
                    // choice is reported.
                    dialog.dismissLifecycleDialog();
                    // false is the value reported by btn_still_quit.
                    wrappedCallback.onChoice(false);
                }
            });
            btnWait.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8006d0b5523db9ab91d7c0a0f1f07070") != null) {
                        return;
                    }
                    dialog.dismissLifecycleDialog();
                    // true is the value reported by btn_wait.
                    wrappedCallback.onChoice(true);
                }
            });
        }
        dialog.setContentView(rootView);
        // Back and outside touches are disabled, so the dialog ends through a button handler or a
        // call from the caller.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContextViewForAnimation(rootView);
        return dialog;
    }

    /**
     * Each click delivers exactly one value: true from btn_wait, false from btn_still_quit.
     */
    public interface WaitCallback{
        void onChoice(boolean isWaiting);
    }
}
