/*
 * Read-only view of a route's URL parts and extras, plus an initialize hook that takes a Context.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.os.Bundle;

public interface RouteInfo {
    Bundle getExtras2();

    String getHost();

    String getPath();

    String getRawUrl();

    String getScheme();

    void initialize(Context context);
}
