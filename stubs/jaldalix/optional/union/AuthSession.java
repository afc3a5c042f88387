/*
 * Stand-in for a sign-in SDK's session, as the code names it for two SDKs: the carrier one-key
 * SDK's (close) and the Toutiao SDK's authorization session (see com.bytedance.sdk.account.open.tt.impl.ac).
 */
package jaldalix.optional.union;

/** An open session: the Toutiao one asks the Toutiao app for an authorization. */
public interface AuthSession {
    void close();

    /** Whether the Toutiao app on the device can answer an authorization. */
    boolean isAuthSupported();

    boolean authorize(LoginRequest.Builder request);

    /** The authorization without the app. */
    boolean authorizeFallback(LoginRequest.Builder request);
}
