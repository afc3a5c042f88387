/*
 * Receives ready, AppState change, OkHttp response, pause and resume callbacks.
 */
package jaldalix.optional.union;

import okhttp3.Response;

public interface ConnectionEventListener {
    void onReady();

    void onStateChanged(AppState state);

    void onResponse(Response response);

    void onPause();

    void onResume();
}
