/* Stand-in for the Toutiao SDK's login answer: its error code and message, 0 on success. */
package jaldalix.optional.union;

/** What the Toutiao app answered; -2 is the user's cancel. */
public class LoginResult {
    public int errorCode;
    public String errorMessage;

    public boolean isCanceled() {
        return errorCode == -2;
    }
}
