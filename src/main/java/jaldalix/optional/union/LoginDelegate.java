/*
 * Contract for a login backend: initialize once with a Context, start a login by LoginType with a
 * callback, and take forwarded activity results.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface LoginDelegate {
    void login(Activity context, LoginType type, LoginPlatform.AuthCallback authCallback);

    void loginWithAuth(Activity mContext, LoginType loginType, LoginPlatform.LoginCallback loginCallback);

    void initialize(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
