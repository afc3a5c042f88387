/*
 * Stand-in for the carrier one-key SDK: the phone number of the device's SIM card is the carrier's
 * to tell. With no SIM (simPhone null, as on this machine unless a test puts a card in) both
 * requests fail; with one, the masked number and a carrier token for it come back.
 */
package jaldalix.optional.union;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** The carrier's masked number and token for the SIM card of this device. */
public class AuthService {
    /** The number of the SIM card in the device; null when there is none. */
    public static volatile String simPhone;

    private final Handler main = new Handler(Looper.getMainLooper());

    public void getPhoneMask(AuthCallback callback) {
        String phone = simPhone;
        if (phone == null) {
            fail(callback);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("security_phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        bundle.putString("net_type", "mobile");
        main.post(() -> callback.onSuccess(bundle));
    }

    public void authorize(AuthCallback callback) {
        String phone = simPhone;
        if (phone == null) {
            fail(callback);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("access_token", "carrier:" + phone);
        bundle.putString("net_type", "mobile");
        main.post(() -> callback.onSuccess(bundle));
    }

    public void release() {
    }

    private void fail(AuthCallback callback) {
        PlatformError error = new PlatformError();
        error.platformErrorCode = "-1";
        error.platformErrorMessage = "No SIM card";
        main.post(() -> callback.onFailure(error));
    }
}
