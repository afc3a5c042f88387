/*
 * Start, stop and error callbacks, extended by ExtendedLifecycleCallback.
 */
package jaldalix.optional.union;

public interface LifecycleCallback {
    void onStart();

    void onStop();

    void onError(Throwable throwable);
}
