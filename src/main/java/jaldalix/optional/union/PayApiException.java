/*
 * Checked exception carrying a numeric code and a message. The constructor does not pass the
 * message to Exception, so callers read it through getErrorMessage.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class PayApiException extends Exception {

    public static ChangeQuickRedirect patchRedirect;
    private static final long serialVersionUID = 2553530176596096710L;

    private int code;
    private final String message;

    public PayApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
