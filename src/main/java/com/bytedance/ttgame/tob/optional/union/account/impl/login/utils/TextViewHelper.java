/*
 * Attaches a text-fit check to a TextView and defines the callback it reports to;
 * TextFitLayoutListener does the measuring.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class TextViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface GravityListener {
        void onFitResult(boolean fit);
    }

    public static void observeTextFit(
        TextView textView,
        GravityListener listener
    ) {
        if (PatchProxy.proxy(new Object[]{textView, listener}, null, changeQuickRedirect, true,
                "a491033ae69f404bad58d9370cd48b5d") != null) {
            return;
        }
        listener = (GravityListener) ZeusTransformUtils.wrapperContextForParams(listener, GravityListener.class,
                "jaldalix.plugin.union");
        // textView must be non-null. The listener stays on the view's tree observer after this
        // returns, and a new one is added on each call.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new TextFitLayoutListener(textView, listener));
    }
}
