/*
 * Passes the AuthService phone-mask result to a PhoneMaskListener. On success it hands over the
 * "security_phone" and "net_type" values from the bundle. On failure it logs the platform error
 * code and signals an error. With a null listener, both paths do nothing beyond the log.
 */
package jaldalix.optional.union;

import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PhoneMaskCallback implements AuthCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OneKeyLoginManager manager;
    final OneKeyLoginManager.PhoneMaskListener listener;

    PhoneMaskCallback(OneKeyLoginManager manager, OneKeyLoginManager.PhoneMaskListener listener) {
        OneKeyLoginManager.PhoneMaskListener wrappedListener = (OneKeyLoginManager.PhoneMaskListener) ZeusTransformUtils.wrapperContextForParams(listener, OneKeyLoginManager.PhoneMaskListener.class, "jaldalix.plugin.union");
        this.manager = manager;
        this.listener = wrappedListener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "9dc1e8f3f4e0a7c822423cbba193c3b3") != null) {
            return;
        }
        System.currentTimeMillis();
        // A missing key reaches the listener as null; a null bundle would fail here.
        String phone = bundle.getString("security_phone");
        String netType = bundle.getString("net_type");
        OneKeyLoginManager.PhoneMaskListener phoneMaskListener = this.listener;
        if (phoneMaskListener != null) {
            phoneMaskListener.onPhoneMaskResult(phone, netType);
        }
    }

    @Override
    public void onFailure(PlatformError platformError) {
        if (PatchProxy.proxy(new Object[]{platformError}, this, changeQuickRedirect, false, "772abcf0427f964463a2ff4e608397fe") != null) {
            return;
        }
        // Only the code is logged; the platform message is dropped, and the listener gets no
        // details.
        ALogger.e("getPhoneMask", "getPhoneMask fial platformErrorCode:" + platformError.platformErrorCode);
        OneKeyLoginManager.PhoneMaskListener phoneMaskListener = this.listener;
        if (phoneMaskListener != null) {
            phoneMaskListener.onPhoneMaskError();
        }
    }
}
