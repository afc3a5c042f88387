/* Stand-in for the push SDK's intent delivery type (carried under the plug-in's package). */
package jaldalix.optional.union;

import android.content.Context;
import android.content.Intent;

/** Delivers an intent one way: as a broadcast, by starting a service, ... */
public abstract class IntentSender {
    public abstract void send(Context context, Intent intent);
}
