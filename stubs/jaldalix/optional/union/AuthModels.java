/* Stand-in for the Toutiao SDK's answer models. */
package jaldalix.optional.union;

/** The answer of an authorization under the names the entry screen reads. */
public final class AuthModels {
    private AuthModels() {
    }

    /** The auth code on success, else the error; a cancel is -2. */
    public static class AuthResult extends AuthResponse {
        public String authCode;
        public String errorMsg;

        public boolean isCancel() {
            return isCanceled();
        }
    }
}
