/*
 * Registry service that LoginServiceImpl fetches back to show the Aweme login.
 */
package jaldalix.optional.union;

import android.app.Activity;

public interface AwemeLoginHandler extends BaseService {
    void showLogin(Activity activity, ThirdPartyListener callback);
}
