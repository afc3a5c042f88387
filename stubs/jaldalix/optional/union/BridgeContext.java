/* Stand-in for the JS-bridge SDK's call context. */
package jaldalix.optional.union;

import android.app.Activity;

/** One call from a page: where it came from and where its result goes. */
public interface BridgeContext {
    /** Sends the call's result back to the page. */
    void sendResult(BridgeResult result);

    /** The activity the page shows in, or null. */
    Activity getActivity();
}
