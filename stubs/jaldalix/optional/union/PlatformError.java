/* Stand-in for the carrier one-key SDK's error. */
package jaldalix.optional.union;

/** The carrier's error code and message. */
public class PlatformError {
    public String platformErrorCode;
    public String platformErrorMessage;
}
