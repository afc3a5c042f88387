/* Stand-in for the Toutiao SDK's session change notice. */
package jaldalix.optional.union;

/** A change of the Toutiao session. */
public class SessionUpdate {
}
