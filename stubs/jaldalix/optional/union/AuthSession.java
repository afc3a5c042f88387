/* Stand-in for the carrier one-key SDK's session. */
package jaldalix.optional.union;

/** An open carrier session. */
public interface AuthSession {
    void close();
}
