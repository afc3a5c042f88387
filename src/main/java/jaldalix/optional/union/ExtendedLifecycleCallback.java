/*
 * Adds no methods; a LifecycleCallback under another type name.
 */
package jaldalix.optional.union;

public interface ExtendedLifecycleCallback extends LifecycleCallback {
}
