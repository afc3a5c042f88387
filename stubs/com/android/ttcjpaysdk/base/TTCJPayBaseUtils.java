/* Stand-in for the payment SDK's base utils: it closes every page the SDK has open. */
package com.android.ttcjpaysdk.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the SDK's open pages so that they can all be closed at once. */
public class TTCJPayBaseUtils {
    private static final List<Activity> OPEN = new ArrayList<>();

    /** Called by the SDK's base page when it opens (true) and when it is destroyed (false). */
    public static void track(Activity activity, boolean open) {
        if (open) {
            OPEN.add(activity);
        } else {
            OPEN.remove(activity);
        }
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(OPEN)) {
            activity.finish();
        }
    }
}
