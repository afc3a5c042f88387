package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * A non-null patch result skips the send. Otherwise the broadcast goes out through the context
 * wrapped for jaldalix.plugin.union.
 */
public class BroadcastIntentSender extends IntentSender {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void send(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, patchRedirect, false, "1d2b408a614a0939cfbf8848fb359e23") != null) {
            return;
        }
        ((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union")).sendBroadcast(intent);
    }
}
