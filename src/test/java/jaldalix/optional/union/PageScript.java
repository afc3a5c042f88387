package jaldalix.optional.union;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.js.spec.af;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/** What a page's script does with the JS bridge (Robolectric's web view runs no script). */
public final class PageScript {
    private PageScript() {
    }

    /** Calls the bridge method as the page does; returns the result the page got ({code, msg, data}). */
    public static JSONObject call(WebView webView, String func, String params) throws Exception {
        af.JsInterface bridge = (af.JsInterface) shadowOf(webView).getJavascriptInterface(af.b.JS_OBJECT);
        bridge.call("{\"func\":\"" + func + "\",\"params\":" + params + ",\"__callback_id\":\"cb1\"}");
        ShadowLooper.idleMainLooper();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        JSONObject message = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("cb1", message.getString("__callback_id"));
        return message.getJSONObject("__params");
    }
}
