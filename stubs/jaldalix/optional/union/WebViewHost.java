/* Stand-in for the JS-bridge SDK's view of a web view, which the plug-in implements. */
package jaldalix.optional.union;

import android.app.Activity;

/** What the bridge needs of a web view. */
public interface WebViewHost {
    void loadUrl(String url);

    void evaluateJavascript(String script, Object callback);

    void addJavascriptInterface(Object obj, String name);

    Activity getActivity();

    String getUrl();
}
