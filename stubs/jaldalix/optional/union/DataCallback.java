/* Stand-in for a callback type of the sign-in SDK that the plug-in names but never passes. */
package jaldalix.optional.union;

/** A callback of the sign-in SDK. */
public interface DataCallback {
}
