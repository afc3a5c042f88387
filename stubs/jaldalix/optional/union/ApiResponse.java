/* Stand-in for the sign-in SDK's request answer: its data, error message and captcha kind. */
package jaldalix.optional.union;

/** The answer to a request of the sign-in SDK (a code sent...). */
public class ApiResponse<T> extends AccountData {
    public T data;
    public String errorMsg;
    /** The kind of captcha to show when the request needs a check first. */
    public int captcha;
}
