/* Stand-in for the router SDK's route request. */
package com.bytedance.router;

import android.content.Intent;

/** A request to open a route url, with the intent that carries its extras (may be null). */
public class ad {
    private final String url;
    private final Intent intent;

    public ad(String url, Intent intent) {
        this.url = url;
        this.intent = intent;
    }

    /** The route url as asked. */
    public String a() {
        return url;
    }

    public Intent l() {
        return intent;
    }
}
