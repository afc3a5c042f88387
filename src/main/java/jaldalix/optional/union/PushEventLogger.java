/*
 * Forwards a named event and its Bundle of parameters to PushLog.onEventV3Bundle, after wrapping
 * the Context for the "jaldalix.plugin.union" plugin.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.log.PushLog;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PushEventLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logEvent(Context context, String eventName, Bundle params) {
        if (PatchProxy.proxy(new Object[]{context, eventName, params}, null, changeQuickRedirect, true, "6a14914778f46bdfdc15e700be627ff7") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Any Throwable from PushLog is swallowed, so event logging never fails the caller.
        try {
            PushLog.onEventV3Bundle(context, eventName, params);
        } catch (Throwable ignored) {

        }
    }

}
