/* Stand-in for the Toutiao SDK's handler error: an intent it could not read. */
package jaldalix.optional.union;

/** Why an answer could not be read. */
public class AuthError {
    public String message;
}
