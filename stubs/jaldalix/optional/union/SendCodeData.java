/* Stand-in for the sign-in SDK's answer to a code sent: the number it went to. */
package jaldalix.optional.union;

/** A code sent: the phone it went to. */
public class SendCodeData {
    public String mobile;
}
