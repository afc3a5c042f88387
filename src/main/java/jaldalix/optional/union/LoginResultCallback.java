/*
 * Service contract with a single onResult call that takes an Activity and a
 * LoginPlatform.AuthCallback.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface LoginResultCallback extends BaseService {
    void onResult(Activity context, LoginPlatform.AuthCallback callback);
}
