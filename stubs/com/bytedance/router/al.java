/*
 * Stand-in for the host app's page router: a route url with its params opens as a VIEW intent;
 * the in-app pages the real router knows are not here.
 */
package com.bytedance.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** One route: al.a(context, url).a(key, value).a() opens it. */
public final class al {
    private final Context context;
    private final Uri.Builder uri;

    private al(Context context, String url) {
        this.context = context;
        this.uri = Uri.parse(url).buildUpon();
    }

    public static al a(Context context, String url) {
        return new al(context, url);
    }

    /** Adds a param to the route. */
    public al a(String key, String value) {
        uri.appendQueryParameter(key, value);
        return this;
    }

    /** Opens the route. */
    public void a() {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
