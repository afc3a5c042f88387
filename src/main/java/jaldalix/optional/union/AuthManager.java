/*
 * Fetches bridge authorization rules from a remote service and stores them in AuthSettings, keyed
 * by the content keys of the response. requestAuth is guarded by two volatile flags: requesting
 * turns calls away while a request is under way, and authApplied turns away every call once a
 * response has been fully parsed. It builds a JSON body from the object returned by
 * initBridgeLazyConfig and enqueues it. The callback then walks
 * data.packages[accessKey][0].content and turns each key's array into a list of AuthRule objects.
 * Every dead end clears requesting and ends with a tagged message, leaving authApplied false so
 * that a later call tries again.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.common.utility.JsonUtils;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.sdk.bridge.ae;
import com.bytedance.sdk.bridge.api.BridgeService;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化 H5 鉴权信息
 */
public class AuthManager {
    /**
     * Handed to each PatchProxy.proxy call in this class; a non-null return makes the method skip
     * its body or return the proxied value.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_STATUS = "status";
    
    /**
     * Sent as the requested channel and required again on the returned package entry; a package
     * with any other channel is not parsed.
     */
    private static final String JSB_AUTH_CHANNEL = "_jsb_auth";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_PACKAGE_TYPE = "package_type";
    private static final String KEY_PACKAGES = "packages";
    private static final String KEY_DATA = "data";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_PATTERN = "pattern";
    private static final String KEY_GROUP = "group";
    private static final String KEY_INCLUDED_METHODS = "included_methods";
    private static final String KEY_EXCLUDED_METHODS = "excluded_methods";
    
    /**
     * Only a package entry whose package_type equals this value is parsed into rules.
     */
    private static final int PACKAGE_TYPE_AUTH = 3;
    
    private static final String TAG = "adad";
    
    /**
     * Set just before the request and cleared on the disabled, null, error and callback paths, so
     * a second call is turned away only while one is being prepared or awaiting its response.
     */
    private volatile boolean requesting;
    /**
     * Once true, it is never cleared in this class.
     */
    private volatile boolean authApplied;
    
    /**
     * Private, so the holder's instance is the only one getInstance hands out.
     */
    private AuthManager() {
    }
    
    public void requestAuth() {
        long start;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ab8ea697485eae5449fb2d27f494f86c") != null) {
            return;
        }
        // Returns before requesting is touched, so no request is made once rules have been
        // applied.
        if (authApplied) {
            return;
        }
        
        if (requesting) {
            return;
        }
        requesting = true;
        // Used only for the auth_error_time_cost value reported from the catch block.
        start = System.currentTimeMillis();
        try {
            BridgeService bridgeService = (BridgeService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(BridgeService.class), BridgeService.class,"jaldalix.plugin.union");
            
            if (bridgeService != null) {
                // Each null or disabled case below clears requesting, so a later requestAuth call
                // can try again.
                ae bridgeLazyConfig = bridgeService.initBridgeLazyConfig();
                if (bridgeLazyConfig != null) {
                    // The setting is read on every call, so turning it on later lets a subsequent
                    // call go ahead.
                    if (!AuthSettings.getInstance().isAuthEnabled()) {
                        requesting = false;
                        return;
                    }
                    AuthApi jsAuth = (AuthApi) ZeusTransformUtils.preCheckCast(RetrofitUtils.createOkService("https://jsb.service.example/", AuthApi.class), AuthApi.class, "jaldalix.plugin.union");
                    // The value of d() names the single deployment entry in the body and is the
                    // key looked up under packages in the response.
                    String accessKey = bridgeLazyConfig.d();
                    // The body takes the shape
                    // {"common":{"aid":a(),"app_version":b(),"device_id":c(),"os":0},"deployment":{accessKey:[{"local_version":0,"channel":"_jsb_auth"}]}};
                    // the variable common holds the deployment map and requestCommon holds the
                    // common block.
                    JsonObject deployment = new JsonObject();
                    JsonObject common = new JsonObject();
                    JsonArray deploymentArray = new JsonArray();
                    JsonObject requestDeployArray = new JsonObject();
                    JsonObject requestCommon = new JsonObject();
                    requestCommon.addProperty("aid", bridgeLazyConfig.a());
                    requestCommon.addProperty("app_version", bridgeLazyConfig.b());
                    requestCommon.addProperty("device_id", bridgeLazyConfig.c());
                    requestCommon.addProperty("os", 0);
                    deployment.add("common", requestCommon);
                    // local_version is a constant 0 here, since no stored version is read.
                    requestDeployArray.addProperty("local_version", 0);
                    requestDeployArray.addProperty(KEY_CHANNEL, JSB_AUTH_CHANNEL);
                    deploymentArray.add(requestDeployArray);
                    common.add(accessKey, deploymentArray);
                    deployment.add("deployment", common);
                    // enqueue returns at once, and the outcome arrives in one of the two
                    // callbacks, each of which clears requesting.
                    jsAuth.requestAuth(deployment).enqueue(new Callback<String>() {
                        public static ChangeQuickRedirect patchRedirect;
                        public void onResponse(Call<String> call, SsResponse<String> response) {
                            if (PatchProxy.proxy(new Object[]{call, response}, this, patchRedirect, false, "4c4054a567545d8d6bca2b75e394e23f") != null) {
                                return;
                            }
                            ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                            com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功: ");
                            // Cleared before parsing, so a requestAuth call made during the parse
                            // can start another request while authApplied is still false.
                            requesting = false;
                            // The whole body is read as one string; an empty one, as
                            // AuthUtils.isEmpty judges it, ends with a message and no rules.
                            String content = (String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union");
                            if (!AuthUtils.isEmpty(content)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    String message = jsonObject.optString(KEY_MESSAGE);
                                    int status = jsonObject.optInt(KEY_STATUS);
                                    // message and status are read first only so that a failed
                                    // response can be described.
                                    if (isSuccessResponse(jsonObject)) {
                                        JSONObject data = jsonObject.optJSONObject(KEY_DATA);
                                        if (data != null) {
                                            JSONObject packages = data.optJSONObject(KEY_PACKAGES);
                                            if (packages != null) {
                                                // Only element 0 of the array under accessKey is
                                                // examined; any further entries are ignored.
                                                JSONArray accessKeys = packages.optJSONArray(accessKey);
                                                if (accessKeys != null && accessKeys.length() > 0) {
                                                    JSONObject accessKeyObj = accessKeys.optJSONObject(0);
                                                    if (accessKeyObj != null) {
                                                        String channel = accessKeyObj.optString(KEY_CHANNEL);
                                                        int type = accessKeyObj.optInt(KEY_PACKAGE_TYPE);
                                                        // Example:
                                                        // {"channel":"_jsb_auth","package_type":3,"content":{...}}
                                                        // is parsed, while package_type 2 or any other
                                                        // channel ends with a message and leaves authApplied
                                                        // false.
                                                        if (type == PACKAGE_TYPE_AUTH && TextUtils.equals(channel, JSB_AUTH_CHANNEL)) {
                                                            JSONObject authContent = accessKeyObj.optJSONObject(KEY_CONTENT);
                                                            if (authContent == null) {
                                                                com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 content 为空");
                                                                return;
                                                            }
                                                            // Each content key maps to an array of rule objects;
                                                            // {"k":[{"pattern":"p","group":"g","included_methods":["m1"]}]}
                                                            // yields one AuthRule with pattern p, group g,
                                                            // included methods [m1] and no excluded list set.
                                                            for (Iterator it = authContent.keys(); it.hasNext();) {
                                                                String originCard = (String) ZeusTransformUtils.preCheckCast(it.next(), String.class, "jaldalix.plugin.union");
                                                                JSONArray authRules = authContent.optJSONArray(originCard);
                                                                if (authRules != null) {
                                                                    // A fresh list per key, filled in array order.
                                                                    List<AuthRule> authInfo = new ArrayList<AuthRule>();
                                                                    for (int i = 0; i < authRules.length(); i++) {
                                                                        AuthRule authModel = new AuthRule();
                                                                        JSONObject tempRule = (JSONObject) ZeusTransformUtils.preCheckCast(authRules.get(i), JSONObject.class, "jaldalix.plugin.union");
                                                                        // An entry that comes out of the cast as null is
                                                                        // skipped rather than added.
                                                                        if (tempRule != null) {
                                                                            // optString returns an empty string for a missing
                                                                            // field, so a rule may carry "" rather than null.
                                                                            String pattern = tempRule.optString(KEY_PATTERN);
                                                                            String group = tempRule.optString(KEY_GROUP);
                                                                            authModel.setPattern(pattern);
                                                                            authModel.setGroup(group);
                                                                            // A missing array leaves the rule's list unset
                                                                            // rather than empty; elements that are numbers are
                                                                            // stored as their text.
                                                                            JSONArray includedMethodArray = tempRule.optJSONArray(KEY_INCLUDED_METHODS);
                                                                            if (includedMethodArray != null) {
                                                                                List<String> includedMethods = new ArrayList<String>();
                                                                                for (int j = 0; j < includedMethodArray.length(); j++) {
                                                                                    includedMethods.add(includedMethodArray.optString(j));
                                                                                }
                                                                                authModel.setIncludedMethods(includedMethods);
                                                                            } else {
                                                                                com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 includedMethodArray 为空");
                                                                            }
                                                                            // Handled like the included list, so a missing array
                                                                            // leaves the excluded methods unset.
                                                                            JSONArray excludedMethodArray = tempRule.optJSONArray(KEY_EXCLUDED_METHODS);
                                                                            if (excludedMethodArray != null) {
                                                                                List<String> excludedMethods = new ArrayList<String>();
                                                                                for (int j = 0; j < excludedMethodArray.length(); j++) {
                                                                                    excludedMethods.add(excludedMethodArray.optString(j));
                                                                                }
                                                                                authModel.setExcludedMethods(excludedMethods);
                                                                            } else {
                                                                                com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 excludedMethodArray 为空");
                                                                            }
                                                                            authInfo.add(authModel);
                                                                        }
                                                                    }
                                                                    // Stored under the content key even when the list is
                                                                    // empty, for example when the array holds no usable
                                                                    // entries.
                                                                    AuthSettings.getInstance().getAuthRules().put(originCard, authInfo);
                                                                } else {
                                                                    com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 authRules 为空");
                                                                }
                                                            }
                                                            // Set as soon as a content object exists, even if
                                                            // every key was skipped; later requestAuth calls
                                                            // then return at once.
                                                            authApplied = true;
                                                        } else {
                                                            com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但不属于鉴权用的域名列表");
                                                        }
                                                    } else {
                                                        com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 accessKeys 为空");
                                                    }
                                                } else {
                                                    com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 responseContent 为空");
                                                }
                                            } else {
                                                com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 packages 为空");
                                            }
                                        } else {
                                            com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是 data 为空");
                                        }
                                    } else {
                                        com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是返回结果不 success，message = " + message + " status = " + status);
                                    }
                                } catch (JSONException e) {
                                    // A parse error only prints the trace; rules already stored
                                    // for earlier keys remain in AuthSettings while authApplied
                                    // stays false.
                                    e.printStackTrace();
                                }
                            } else {
                                com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求成功，但是内容为空");
                            }
                        }
    
                        // A network failure clears requesting so that the next call can retry, and
                        // unlike a synchronous throw it sends no monitor report.
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            if (PatchProxy.proxy(new Object[]{call, t}, this, patchRedirect, false, "5808cdcb95307f0f46bbc7df960cc556") != null) {
                                return;
                            }
                            ZeusTransformUtils.wrapperContextForParams(call, Call.class, "jaldalix.plugin.union");
                            requesting = false;
                            com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求异常: " + t.getMessage());
                        }
                    });
                } else {
                    requesting = false;
                    com.bytedance.sdk.bridge.ao.b.c(TAG, "bridgeLazyConfig == null");
                }
            } else {
                requesting = false;
                com.bytedance.sdk.bridge.ao.b.c(TAG, "bridgeService == null");
            }
        } catch (Throwable e) {
            // Catches only failures raised on the calling thread while the request is built or
            // enqueued; the report carries the elapsed milliseconds and the error message.
            requesting = false;
            com.bytedance.sdk.bridge.ao.b.c(TAG, "auth 请求异常: " + e.getMessage());
            JSONObject metric = new JSONObject();
            JsonUtils.optPut(metric, "auth_error_time_cost", System.currentTimeMillis() - start);
            JSONObject category = new JSONObject();
            JsonUtils.optPut(category, "error_msg", "auth 请求异常: " + e.getMessage());
            BridgeMonitor.INSTANCE.report(1, "requestAuth", metric, category);
        }
    }
    
    /**
     * True only for a non-null response whose status is 0; a missing status defaults to -1, so
     * {"message":"ok"} fails.
     */
    private static boolean isSuccessResponse(JSONObject response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, "ce3b1df799fc6f9eadb2cadfc78cd84c");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        return null != response
                       && 0 == response.optInt(KEY_STATUS, -1);
    }
    
    /**
     * The holder class builds the instance on first use, and class initialization ensures that
     * happens only once.
     */
    public static AuthManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "010cbb00bb97d25a7f527225381e8789");
        if (proxyResult != null) {
            return (AuthManager) proxyResult.result;
        }
        return AuthManagerHolder.INSTANCE;
    }
    
    private static class AuthManagerHolder {
        public static ChangeQuickRedirect patchRedirect;
        private final static AuthManager INSTANCE = new AuthManager();
    }
}
