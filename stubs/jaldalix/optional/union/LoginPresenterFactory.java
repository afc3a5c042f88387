/* Stand-in for the sign-in SDK's entry: the client the plug-in asks for codes and auth codes. */
package jaldalix.optional.union;

import android.content.Context;

/** Hands out the sign-in SDK's client. */
public final class LoginPresenterFactory {
    private LoginPresenterFactory() {
    }

    public static LoginPresenter create(Context context) {
        return LoginPresenter.INSTANCE;
    }
}
