/*
 * Two no-argument callbacks, onStart and onStop, with no error callback.
 */
package jaldalix.optional.union;

public interface StartStopListener {
    void onStart();

    void onStop();
}
