/* Stand-in for the router SDK's router: a table from route (scheme://host) to target. */
package com.bytedance.router;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Resolves route urls through its table. */
public class af {
    private final Map<String, String> routes;

    public af(Map<String, String> routes) {
        this.routes = new HashMap<>(routes);
    }

    /** The target of the url's scheme://host, or the url itself when no route matches. */
    public String b(String url) {
        Uri uri = Uri.parse(url);
        String target = routes.get(uri.getScheme() + "://" + uri.getHost());
        return target != null ? target : url;
    }
}
