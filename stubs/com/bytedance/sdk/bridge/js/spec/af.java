/*
 * Stand-in for the JS-bridge SDK's page side: pages call native methods through a JavaScript
 * interface, the call goes to the method of a registered bridge module whose @BridgeMethod has
 * the called name, and the result and events go back to the page as scripts.
 */
package com.bytedance.sdk.bridge.js.spec;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bytedance.sdk.bridge.SubscriberIndex;
import com.bytedance.sdk.bridge.SubscriberInfo;
import com.bytedance.sdk.bridge.SubscriberMethodInfo;
import com.bytedance.sdk.bridge.SubscriberParamInfo;

import jaldalix.optional.union.BridgeContext;
import jaldalix.optional.union.BridgeContextParam;
import jaldalix.optional.union.BridgeMethod;
import jaldalix.optional.union.BridgeParam;
import jaldalix.optional.union.BridgeResult;
import jaldalix.optional.union.WebViewHost;

/** The bridge between pages and bridge modules. */
public final class af {
    private af() {
    }

    /**
     * The bridge itself. A page calls {@code window.JS2NativeBridge.call(json)} with
     * {"func", "params", "__callback_id"}; results and events reach it through
     * {@code JSBridge._handleMessageFromApp(message)}.
     */
    public static final class b {
        public static final String JS_OBJECT = "JS2NativeBridge";
        public static final String ALL_PARAMS = "__all_params__";
        private static final Map<WebView, WebViewHost> HOSTS = new WeakHashMap<>();
        private static final Map<WebView, List<Object>> MODULES = new WeakHashMap<>();
        private static final List<Object> GLOBAL_MODULES = new CopyOnWriteArrayList<>();
        /** The libraries whose build generated a bridge index (com.bytedance.sdk.bridge.BridgeIndex_<name>). */
        private static final String[] INDEXED_LIBRARIES = {"gamelive_cjpay"};

        private b() {
        }

        /** Lets the web view's pages call the bridge. */
        public static void register(WebView webView, WebViewHost host) {
            if (HOSTS.containsKey(webView)) {
                return;
            }
            HOSTS.put(webView, host);
            host.addJavascriptInterface(new JsInterface(webView), JS_OBJECT);
        }

        /** Adds a module whose methods the web view's pages may call. */
        public static void register(Object module, WebView webView) {
            List<Object> list = MODULES.get(webView);
            if (list == null) {
                list = new ArrayList<>();
                MODULES.put(webView, list);
            }
            if (!list.contains(module)) {
                list.add(module);
            }
        }

        public static void unregister(Object module, WebView webView) {
            List<Object> list = MODULES.get(webView);
            if (list != null) {
                list.remove(module);
            }
        }

        /** Adds a module whose methods every page may call. */
        public static void registerGlobal(Object module) {
            if (!GLOBAL_MODULES.contains(module)) {
                GLOBAL_MODULES.add(module);
            }
        }

        public static WebViewHost hostOf(WebView webView) {
            return HOSTS.get(webView);
        }

        /** Sends an event with its data to the page. */
        public static void a(String event, JSONObject data, WebView webView) {
            JSONObject message = new JSONObject();
            try {
                message.put("__msg_type", "event").put("__event_id", event).put("__params", data);
            } catch (JSONException e) {
                return;
            }
            send(webView, message);
        }

        static void send(WebView webView, JSONObject message) {
            String script = "javascript:window.JSBridge&&JSBridge._handleMessageFromApp(" + message + ")";
            WebViewHost host = HOSTS.get(webView);
            if (host != null) {
                host.evaluateJavascript(script, null);
            } else if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        }

        /**
         * Calls the method named func of the page's modules (the latest registered first) or of the
         * global ones, as a bridge index lists it or else as its annotations say; its result, if it
         * returns one, goes to the context. False when none has it.
         */
        public static boolean call(WebView webView, String func, JSONObject params, BridgeContext context) {
            List<Object> candidates = new ArrayList<>();
            List<Object> own = MODULES.get(webView);
            if (own != null) {
                for (int i = own.size() - 1; i >= 0; i--) {
                    candidates.add(own.get(i));
                }
            }
            candidates.addAll(GLOBAL_MODULES);
            Map<Class<?>, SubscriberInfo> indexed = new HashMap<>();
            for (String library : INDEXED_LIBRARIES) {
                try {
                    ((SubscriberIndex) Class.forName("com.bytedance.sdk.bridge.BridgeIndex_" + library)
                            .getDeclaredConstructor().newInstance()).getSubscriberInfoMap(indexed, func);
                } catch (ReflectiveOperationException e) {
                    // the library is not in this build
                }
            }
            params = params == null ? new JSONObject() : params;
            for (Object module : candidates) {
                SubscriberInfo info = indexed.get(module.getClass());
                SubscriberMethodInfo methodInfo = info == null ? null : info.getMethodInfo(func);
                if (methodInfo != null) {
                    Object[] args = new Object[methodInfo.params.length];
                    for (int i = 0; i < args.length; i++) {
                        SubscriberParamInfo param = methodInfo.params[i];
                        args[i] = param.type == SubscriberParamInfo.CONTEXT ? context
                                : ALL_PARAMS.equals(param.name) ? params
                                : params.has(param.name) ? value(param.clazz, params, param.name) : param.defaultValue;
                    }
                    invoke(module, methodInfo.method, args, context);
                    return true;
                }
            }
            for (Object module : candidates) {
                for (Method method : module.getClass().getMethods()) {
                    BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
                    if (bridgeMethod != null && bridgeMethod.value().equals(func)) {
                        invoke(module, method, params, context);
                        return true;
                    }
                }
            }
            return false;
        }

        private static void invoke(Object module, Method method, JSONObject params, BridgeContext context) {
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = argument(types[i], annotations[i], params, context);
            }
            invoke(module, method, args, context);
        }

        private static void invoke(Object module, Method method, Object[] args, BridgeContext context) {
            try {
                Object result = method.invoke(module, args);
                if (result instanceof BridgeResult) {
                    context.sendResult((BridgeResult) result);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                context.sendResult(BridgeResult.Companion.createErrorResult(String.valueOf(cause), new JSONObject()));
            }
        }

        private static Object argument(Class<?> type, Annotation[] annotations, JSONObject params, BridgeContext context) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof BridgeContextParam) {
                    return context;
                }
                if (annotation instanceof BridgeParam) {
                    String name = ((BridgeParam) annotation).value();
                    if (ALL_PARAMS.equals(name)) {
                        return params;
                    }
                    return value(type, params, name);
                }
            }
            return type.isInstance(context) ? context : value(type, params, null);
        }

        private static Object value(Class<?> type, JSONObject params, String name) {
            boolean has = name != null && params.has(name);
            if (type == int.class || type == Integer.class) {
                return has ? params.optInt(name) : 0;
            }
            if (type == long.class || type == Long.class) {
                return has ? params.optLong(name) : 0L;
            }
            if (type == boolean.class || type == Boolean.class) {
                return has && params.optBoolean(name);
            }
            if (type == double.class || type == Double.class) {
                return has ? params.optDouble(name) : 0d;
            }
            if (!has) {
                return null;
            }
            if (type == String.class) {
                return params.optString(name);
            }
            if (type == JSONObject.class) {
                return params.optJSONObject(name);
            }
            if (type == JSONArray.class) {
                return params.optJSONArray(name);
            }
            return params.opt(name);
        }
    }

    /** The object pages call; calls run on the main thread. */
    public static final class JsInterface {
        private final WebView webView;
        private final Handler main = new Handler(Looper.getMainLooper());

        JsInterface(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void call(String message) {
            final JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (JSONException e) {
                return;
            }
            main.post(() -> {
                String func = json.optString("func");
                ae context = new ae(webView, json.optString("__callback_id", null));
                if (!b.call(webView, func, json.optJSONObject("params"), context)) {
                    context.sendResult(BridgeResult.Companion.createErrorResult("no bridge method " + func, new JSONObject()));
                }
            });
        }
    }
}
