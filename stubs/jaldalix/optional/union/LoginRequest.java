/* Stand-in for the Toutiao SDK's authorization request and its successful answer. */
package jaldalix.optional.union;

/** An authorization asked of the Toutiao app. */
public final class LoginRequest {
    private LoginRequest() {
    }

    /** The activity the answer goes to, the scope asked and the state echoed back. */
    public static class Builder {
        public String entryActivity;
        public String scene;
        public String source;
    }

    /** The answer with the token of the account that authorized. */
    public static class Info extends LoginResult {
        public String authToken;

        public boolean isSuccess() {
            return errorCode == 0;
        }
    }
}
