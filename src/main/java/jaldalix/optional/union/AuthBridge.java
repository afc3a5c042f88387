/*
 * Answers the config and app.config bridge calls with an authorization result for the calling
 * page. appConfig forwards to config, which wraps the context, lets resolveAuth fill a JSON object
 * and sends it as a success reply when resolveAuth returns true. resolveAuth reads the client id
 * and page URL and answers code 0 on bad input, or code 1 for a URL found in the cache from
 * BridgeAuthConfig. Otherwise it asks the registry for a grant. When no grant comes back at once
 * it returns false, and the reply is left to AuthCallback, which later sends call, info, event and
 * code 1, or an error for a null grant.
 */
package jaldalix.optional.union;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.bridge.js.spec.ae;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要用于授权的桥
 */
public class AuthBridge extends BaseAuthBridge<String, GrantInfo> {

    /**
     * Handed to each PatchProxy.proxy call in this class; a non-null return makes the method skip
     * its body, and resolveAuth then returns the proxied value.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final String KEY_CODE = "code";
    
    public AuthBridge() {
        super(new DefaultRegistry());
    }
    
    public AuthBridge(BaseRegistry<String, GrantInfo> registry) {
        super(registry);
    }

    @Override
    @BridgeMethod(value = "config", privilege = "public")
    public void config(@BridgeContextParam BridgeContext callback, @BridgeParam(value = "__all_params__") JSONObject params) {
        if (PatchProxy.proxy(new Object[]{callback, params}, this, patchRedirect, false, "ee50e5bd39a206ea56dc6e832064c60a") != null) {
            return;
        }
        // If the wrapped context is null or not an ae, config returns without sending any reply.
        BridgeContext wrappedCallback = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(callback, BridgeContext.class, "jaldalix.plugin.union");
        
        // Shared with the error reply, so fields written before an exception are still sent.
        JSONObject jsonObject = new JSONObject();
        if (wrappedCallback != null) {
            if (ZeusTransformUtils.instanceOf(wrappedCallback, ae.class)) {
                try {
                    // A false result means AuthCallback will answer later, so nothing is sent
                    // here.
                    if (resolveAuth((ae) ZeusTransformUtils.preCheckCast(wrappedCallback, ae.class, "jaldalix.plugin.union"), params, jsonObject)) {
                        wrappedCallback.sendResult(BridgeResult.Companion.createSuccessResult(jsonObject, "success"));
                    }
                } catch (Exception e) {
                    // A JSONException or any other exception from resolveAuth becomes an error
                    // reply.
                    wrappedCallback.sendResult(BridgeResult.Companion.createErrorResult( "error", jsonObject));
                }
            }
        }
    }
    
    @BridgeMethod(value = "app.config", privilege = "public")
    public void appConfig(@BridgeContextParam BridgeContext callback, @BridgeParam(value = "__all_params__") JSONObject params) {
        if (PatchProxy.proxy(new Object[]{callback, params}, this, patchRedirect, false, "f962b5fed6977d9a0e2033971a0a7058") != null) {
            return;
        }
        // The context is wrapped here and wrapped again inside config.
        config((BridgeContext) ZeusTransformUtils.wrapperContextForParams(callback, BridgeContext.class, "jaldalix.plugin.union"), params);
    }

    /**
     * 解析配置，根据配置信息进行授权操作
     * @param bridgeContext 注入上下文对象
     * @param params 调用方传参数
     * @param data 本次返回的属性，由方法自己维护返回给调用方的属性信息
     * @return 是否立即回调结果
     */
    private boolean resolveAuth(ae bridgeContext, JSONObject params, JSONObject data) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bridgeContext, params, data}, this, patchRedirect, false, "7322bc467f6540d2ae7b256efc8d8f84");
        if (proxyResult != null) {
            return (boolean) proxyResult.result;
        }
        String clientID = null;
        // 授权的客户端，必选
        if (params != null) {
            // client_id wins whenever it is present, even if empty:
            // {"client_id":"","clientID":"x"} yields an empty id and code 0.
            if (params.has("client_id")) {
                clientID = params.optString("client_id");
            } else {
                clientID = params.optString("clientID");
            }

        }
        // Null params also arrive here, with a null id.
        if (TextUtils.isEmpty(clientID)) {
            // 参数错误
            data.put(KEY_CODE, 0);
            return true;
        }

        // The page URL serves as both the cache key and the registry key.
        String url = bridgeContext.c();
        if (TextUtils.isEmpty(url)) {
            //无法进行授权，直接返回
            data.put(KEY_CODE, 0);
            return true;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            // 无法进行解析，直接返回
            data.put(KEY_CODE, 0);
            return true;
        }
        // getHost returns null for a URL without an authority, such as a bare path, and that null
        // is then sent as partner_domain.
        String domain = uri.getHost();

        // 先从缓存中查询是否已经授权过
        AuthCache cache = BridgeAuthConfig.INSTANCE.getCache();
        // A cached URL is answered with code 1 alone, without call, info or event.
        if (cache != null && cache.contains(url)) {
            data.put(KEY_CODE, 1);
            //通过授权
            return true;
        }
        
        // Needs both a URL accepted by AuthUtils.canAuthorize and a non-null registry; otherwise
        // the result falls through to code 0.
        if (AuthUtils.canAuthorize(url) && registry != null) {
            // 可使用授权服务
            Map params4Auth = new HashMap<>(2);
            // 需要授权的域名
            params4Auth.put("partner_domain", domain);
            // 客户端ID
            params4Auth.put("client_id", clientID);

            // The AuthCallback goes along with the fetch so that a later answer can still reach
            // the original context; a non-null return counts as an immediate grant.
            GrantInfo grantInfo = (GrantInfo) ZeusTransformUtils.preCheckCast(
                registry.fetch(url, params4Auth, new AuthCallback(bridgeContext)), GrantInfo.class, "jaldalix.plugin.union"
            );
            if (grantInfo == null && ZeusTransformUtils.getActivity(bridgeContext, "jaldalix.plugin.union") != null) {
                //等待异步返回
                return false;
            }
            // These fields match what AuthCallback sends, so immediate and later replies have the
            // same shape.
            if (grantInfo != null) {
                data.put("call", grantInfo.call);
                data.put("info", grantInfo.info);
                data.put("event", grantInfo.event);
                data.put(KEY_CODE, 1);
                return true;
            }
            return false;
        }
        // 授权失败，返回给调用方
        data.put(KEY_CODE, 0);
        return true;
    }
    
    /**
     * Keeps the caller's context so that a grant produced after resolveAuth has returned false can
     * still be answered.
     */
    private static class AuthCallback extends BaseRegistry.ResultCallback {
        public static ChangeQuickRedirect patchRedirect;
        private BridgeContext callback;

        public AuthCallback(BridgeContext callback){
            this.callback = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(callback, BridgeContext.class, "jaldalix.plugin.union");
        }

        @Override
        public void onResult(AuthInfo data) {
            if (PatchProxy.proxy(new Object[]{data}, this, patchRedirect, false, "ecaa959840e1bb5214ac29fc0b02bca6") != null) {
                return;
            }
            // Casts the AuthInfo to GrantInfo; deliverResult may also be called directly with a
            // GrantInfo.
            deliverResult((GrantInfo) ZeusTransformUtils.preCheckCast(data, GrantInfo.class, "jaldalix.plugin.union"));
        }

        public void deliverResult(GrantInfo result) {
            if (PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, "876bcfa5568c5ebbc3bf5c847c09d913") != null) {
                return;
            }
            // The base class receives every result, null included, before the reply is built.
            super.onResult(result);
            // 结果返回给注册的回调
            if (callback != null) {
                if (result == null) {
                    callback.sendResult(BridgeResult.Companion.createErrorResult( "error", new JSONObject()));
                    return;
                }
                JSONObject data = new JSONObject();
                // A JSONException is ignored, and whatever was put so far is still sent as a
                // success.
                try {
                    data.put("call", result.call);
                    data.put("info", result.info);
                    data.put("event", result.event);
                    data.put(KEY_CODE, 1);
                } catch (JSONException ignore) {
                }
                callback.sendResult(BridgeResult.Companion.createSuccessResult(data, "success"));
            }
        }
    }
}
