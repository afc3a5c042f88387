/* Stand-in for the sign-in SDK's event interface, which the plug-in implements. */
package jaldalix.optional.union;

import org.json.JSONObject;

/** Where the sign-in SDK reports its events. */
public interface EventReporter {
    void reportEvent(String eventName, JSONObject params);

    void reportDuration(long duration, String eventName);
}
