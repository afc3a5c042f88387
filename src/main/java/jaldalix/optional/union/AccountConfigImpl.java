/*
 * Supplies the account module's configuration and wraps the host's networking for it;
 * LoginServiceImpl.initialize registers an instance with ConfigManager. The host and every HTTP
 * call derive from NetworkSettingsConfig's bsdkDomain, the context and channel come from
 * UnionCoreData, and events go to Tracker. The HttpClient's post and get build an HttpApi on the
 * host's Retrofit for that domain, turn the HttpHeader list into Retrofit Headers with toHeaders,
 * execute the call and map the SsResponse back with toResponse. Most methods first let PatchProxy
 * return a patched result in place of their own body.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.net.Uri;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountConfigImpl implements AccountConfig {
    /**
     * Patch hook passed to PatchProxy.proxy; when proxy returns a non-null result, the method
     * returns that result and skips its own body. The anonymous classes below declare hooks of
     * their own.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public String getHost() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2da843709fb52a06f367e9cdee216a46");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        String host = "account-api.example";
        try {
            Uri uri = Uri.parse(NetworkSettingsConfig.getInstance().bsdkDomain);
            host = uri.getHost();
        } catch (Exception e) {
            ALogger.w("AccountConfigImpl", "uri.getHost is exception", e);
        }
        return host;
    }

    @Override
    public Context getContext() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a57d3a1990f6e2161de6ecda6bb9e92e");
        if (patchProxyResult != null) {
            return (Context) patchProxyResult.result;
        }
        // Returns the host context wrapped for the "jaldalix.plugin.union" plugin. Every wrap and
        // cast in this file uses that same tag, so change them together.
        return (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
    }

    @Override
    public HttpClient getHttpClient() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5492d0e93d341df9486c9770328fc129");
        if (patchProxyResult != null) {
            return (HttpClient) patchProxyResult.result;
        }
        // Each call to getHttpClient builds a new client with no instance state, and each request
        // looks up IRetrofitService again, so no Retrofit instance is cached here.
        return new HttpClient() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public HttpResponse request(int method, String url, Map<String, String> data, String xLogId, String xTtEnv, List<HttpHeader> headers) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(method), url, data, xLogId, xTtEnv, headers}, this, patchRedirect, false, "ec25733ebdec32e6b289ebb5bb44d5dd");
                if (patchProxyResult != null) {
                    return (HttpResponse) patchProxyResult.result;
                }
                data = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(data, Map.class, "jaldalix.plugin.union");
                headers = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(headers, List.class, "jaldalix.plugin.union");
                return null;
            }

            @Override
            public HttpResponse post(int method, String url, Map<String, String> data, List<HttpHeader> headers) throws Exception {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(method), url, data, headers}, this, patchRedirect, false, "e70337d72ff110f3edbf3fc0b97399c5");
                if (patchProxyResult != null) {
                    return (HttpResponse) patchProxyResult.result;
                }
                data = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(data, Map.class, "jaldalix.plugin.union");
                headers = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(headers, List.class, "jaldalix.plugin.union");
                IRetrofitService retrofitService = (IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union");
                // A Retrofit HttpApi is created for bsdkDomain on every request, and the caller's
                // url goes in as the @Url, resolved against that base.
                HttpApi api = (HttpApi) ZeusTransformUtils.preCheckCast(retrofitService.getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                        .create(HttpApi.class), HttpApi.class, "jaldalix.plugin.union");
                Call<String> call = api.postRequest(true, url, toHeaders(headers), data);
                // execute() runs synchronously and blocks the calling thread until the reply
                // arrives. Any network or conversion exception leaves post through its throws
                // clause.
                SsResponse<String> response = call.execute();
                return toResponse(response);
            }

            @Override
            public HttpResponse get(int method, String url, List<HttpHeader> headers) throws Exception {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(method), url, headers}, this, patchRedirect, false, "9a1c906e9b8fda1608325929f211a0bf");
                if (patchProxyResult != null) {
                    return (HttpResponse) patchProxyResult.result;
                }
                headers = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(headers, List.class, "jaldalix.plugin.union");
                IRetrofitService retrofitService = (IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), IRetrofitService.class, "jaldalix.plugin.union");
                HttpApi api = (HttpApi) ZeusTransformUtils.preCheckCast(retrofitService.getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain)
                        .create(HttpApi.class), HttpApi.class, "jaldalix.plugin.union");
                // Sends no query map and no extra info, so any query must already be part of url.
                // Headers go through toHeaders, as in post.
                Call<String> call = api.getRequest(true, url, null, toHeaders(headers), null);
                SsResponse<String> response = call.execute();
                return toResponse(response);
            }

            @Override
            public int onError(Context context, Throwable tr) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, tr}, this, patchRedirect, false, "d478a619ad6e681d04173db72d3e174f");
                if (patchProxyResult != null) {
                    return (Integer) patchProxyResult.result;
                }
                context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
                return 0;
            }
        };
    }

    @Override
    public EventReporter getEventReporter() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8ffa80a33a1da04f8124f2c84ec0bae2");
        if (patchProxyResult != null) {
            return (EventReporter) patchProxyResult.result;
        }
        return new EventReporter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void reportEvent(String eventName, JSONObject params) {
                if (PatchProxy.proxy(new Object[]{eventName, params}, this, patchRedirect, false, "67c392a599269a7a6bc48e4a8278cd1d") != null) {
                    return;
                }
                // Forwards each event to the host's app log. reportDuration
                // records nothing.
                Tracker.getInstance().sendEvent(eventName, params);
            }

            @Override
            public void reportDuration(long duration, String eventName) {
            }
        };
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getChannel() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "aedd8cb0e849231d1d0dfe569427d699");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        // The channel is read from UnionCoreData's config on each call, so the value is not
        // captured when this object is created.
        return UnionCoreData.getInstance().getConfig().channel;
    }

    /**
     * Copies the name and value of each HttpHeader, in order, into Retrofit Header objects. size()
     * is called with no null check, so the caller must pass a list; an empty list gives an empty
     * result. Each element is cast twice, once per accessor, and an element that is not an
     * HttpHeader throws ClassCastException.
     */
    private List<Header> toHeaders(List<HttpHeader> inputHeaders) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inputHeaders}, this, patchRedirect, false, "9dd5616c9510f43948dd7a40078a17df");
        if (patchProxyResult != null) {
            return (List) patchProxyResult.result;
        }
        inputHeaders = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(inputHeaders, List.class, "jaldalix.plugin.union");
        List<Header> headers = new ArrayList<>();
        for (int i = 0; i < inputHeaders.size(); i++) {
            headers.add(new Header(((HttpHeader) ZeusTransformUtils.preCheckCast(inputHeaders.get(i), HttpHeader.class, "jaldalix.plugin.union")).getName(), ((HttpHeader) ZeusTransformUtils.preCheckCast(inputHeaders.get(i), HttpHeader.class, "jaldalix.plugin.union")).getValue()));
        }
        return headers;
    }

    /**
     * Maps a Retrofit SsResponse back to the client's HttpResponse, and a null response gives
     * null. With no raw response, url stays "" and status stays -1, e.g. HttpResponse("", -1,
     * headers, body). A null or empty header list gives an empty list, null entries are dropped,
     * and the body is cast to String.
     */
    private HttpResponse toResponse(SsResponse response) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, "8d4648d37650313c6637d053af569175");
        if (patchProxyResult != null) {
            return (HttpResponse) patchProxyResult.result;
        }
        HttpResponse httpResponse = null;
        if (response != null) {
            String url = "";
            int status = -1;
            if (response.raw() != null) {
                url = response.raw().getUrl();
                status = response.raw().getStatus();
            }

            List<HttpHeader> headers = new ArrayList<>();
            List<Header> inputHeaders = response.headers();
            if (inputHeaders != null && inputHeaders.size() > 0) {
                // response is a raw SsResponse, so headers() returns a raw List; items are
                // therefore iterated as Object and cast back to Header.
                for (Object item : inputHeaders) {
                    Header header = (Header) ZeusTransformUtils.preCheckCast(item, Header.class, "jaldalix.plugin.union");
                    if (header != null) {
                        headers.add(new HttpHeader(header.getName(), header.getValue()));
                    }
                }
            }
            httpResponse = new HttpResponse(url, status, headers, (String) ZeusTransformUtils.preCheckCast(response.body(), String.class, "jaldalix.plugin.union"));
        }
        return httpResponse;
    }
}
