/*
 * Counterpart of BroadcastIntentSender: it runs the same patch check and wraps the context the
 * same way, but starts the intent as a service through ZeusTransformUtils instead of broadcasting
 * it.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * A non-null patch result skips the send. Otherwise the intent starts as a service for
 * jaldalix.plugin.union.
 */
public class ServiceIntentSender extends IntentSender {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void send(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, "6d93f9dd29524f51946ca54aa43c838e") != null) {
            return;
        }
        // The wrapped context replaces the parameter, so startService receives it together with
        // the same plugin name string.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        ZeusTransformUtils.startService(context, intent, "jaldalix.plugin.union");
    }
}
