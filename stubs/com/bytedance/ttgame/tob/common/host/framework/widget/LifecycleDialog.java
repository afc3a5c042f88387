/* Stand-in for the host framework's dialog that closes with its activity. */
package com.bytedance.ttgame.tob.common.host.framework.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A dialog shown over an activity; it is not shown once the activity is finishing. */
public class LifecycleDialog extends Dialog {
    public LifecycleDialog(Context context) {
        super(context);
    }

    public LifecycleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LifecycleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void showDialog() {
        if (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing()) {
            show();
        }
    }

    public void dismissLifecycleDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** The view the dialog's enter animation runs on. */
    public void setContextViewForAnimation(View view) {
    }
}
