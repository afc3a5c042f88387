/* Stand-in for the carrier one-key SDK's callback. */
package jaldalix.optional.union;

import android.os.Bundle;

/** A carrier request's result: its bundle, or the carrier's error. */
public interface AuthCallback {
    void onSuccess(Bundle bundle);

    void onFailure(PlatformError platformError);
}
