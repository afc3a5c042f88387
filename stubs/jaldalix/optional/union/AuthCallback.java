/*
 * Stand-in for the callback of two sign-in SDKs that the code names alike: the carrier one-key
 * SDK's request result (onSuccess, onFailure) and the Toutiao SDK's authorization answer
 * (onAuthResult, onAuthError, onAuthIntent). Each implementer takes the part of its own SDK.
 */
package jaldalix.optional.union;

import android.content.Intent;
import android.os.Bundle;

/** A carrier request's result, or a Toutiao authorization's answer. */
public interface AuthCallback {
    default void onSuccess(Bundle bundle) {
    }

    default void onFailure(PlatformError platformError) {
    }

    default void onAuthResult(AuthResponse response) {
    }

    default void onAuthError(AuthError error) {
    }

    default void onAuthIntent(Intent intent) {
    }
}
