/* Stand-in for the carrier one-key SDK's entry. */
package jaldalix.optional.union;

import android.content.Context;

import com.bytedance.sdk.account.platform.onekey.ah;

/** Creates the carrier service; prefetch warms it up with the carriers' credentials. */
public final class ServiceFactory {
    private ServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> type) {
        return type == AuthService.class ? (T) new AuthService() : null;
    }

    public static void prefetch(Context context, ah[] requests) {
    }
}
