/* Stand-in for the sign-in SDK's result base: what its callbacks hand back. */
package jaldalix.optional.union;

/** A result of the sign-in SDK. */
public class AccountData {
}
