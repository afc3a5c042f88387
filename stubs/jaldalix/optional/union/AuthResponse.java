/* Stand-in for the Toutiao SDK's authorization answer as its handler delivers it. */
package jaldalix.optional.union;

/** The answer read from the entry activity's intent. */
public class AuthResponse extends LoginRequest.Info {
}
