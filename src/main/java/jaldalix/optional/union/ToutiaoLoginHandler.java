/*
 * Registry service used for both Toutiao authorization, through showAuth, and full login, through
 * showLogin.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface ToutiaoLoginHandler extends BaseService {
    void showAuth(Activity activity, LoginPlatform.AuthCallback callback);

    void showLogin(Activity activity, ThirdPartyListener callback);
}
