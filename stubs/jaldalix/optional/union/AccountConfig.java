/* Stand-in for the sign-in SDK's configuration interface, which the plug-in implements. */
package jaldalix.optional.union;

import android.content.Context;

/** What the sign-in SDK asks of its host: server, context, HTTP, events and the app's identity. */
public interface AccountConfig {
    String getHost();

    Context getContext();

    HttpClient getHttpClient();

    EventReporter getEventReporter();

    boolean isEnabled();

    boolean isSecure();

    String getAppKey();

    String getAppId();

    String getChannel();
}
