package jaldalix.optional.union;

import android.os.Bundle;

/**
 * The outcome of a sign-in with another app: its bundle (the auth "code"), or its error.
 */
public interface ThirdPartyListener {
    void onLoginSuccess(Bundle bundle);

    void onLoginFailed(ThirdPartyError error);
}
