/* Stand-in for the captcha SDK's result callback (the SDK is carried under the plug-in's package). */
package jaldalix.optional.union;

/** The outcome of one captcha: a result with its status (0 = passed), or an error code. */
public interface TuringCallback {
    void onError(int code);

    void onResult(int status, String token, String extra);
}
