/* Stand-in for the store base of the SDK that StringStore belongs to (carried under the plug-in's package). */
package jaldalix.optional.union;

/** The base of the SDK's singleton stores of T; StringStore calls none of its members. */
public abstract class BaseStore<T> {
}
