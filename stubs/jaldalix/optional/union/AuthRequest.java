/* Stand-in for the Toutiao SDK's setup request: the app's client key. */
package jaldalix.optional.union;

/** The client key the app was given by Toutiao. */
public class AuthRequest {
    public final String clientKey;

    public AuthRequest(String clientKey) {
        this.clientKey = clientKey;
    }
}
