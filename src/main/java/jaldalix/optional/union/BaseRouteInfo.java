/*
 * Holds one route request and the router that handles it, and answers RouteInfo queries from a Uri
 * parsed once from the request's URL. bind must run before any other method because it fills every
 * field: before bind, getRequest and getRawUrl return null and the other getters throw
 * NullPointerException. Subclasses supply initialize. Every method except getRequest and getRawUrl
 * first offers the call to PatchProxy.
 */
package jaldalix.optional.union;

import android.net.Uri;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class BaseRouteInfo implements RouteInfo {
    public static ChangeQuickRedirect patchRedirect;
    private String rawUrl;
    private com.bytedance.router.ad request;
    private Uri uri;
    private com.bytedance.router.af router;

    public com.bytedance.router.ad getRequest() {
        return this.request;
    }

    public void bind(com.bytedance.router.ad request, com.bytedance.router.af router) {
        if (PatchProxy.proxy(new Object[]{request, router}, this, patchRedirect, false, "26ea211c41957896084eaca9ec55c220") != null) {
            return;
        }
        this.request = request;
        this.rawUrl = request.a();
        // getScheme, getHost and getPath read this parsed Uri instead of parsing the request's URL
        // again.
        this.uri = Uri.parse(this.rawUrl);
        this.router = router;
    }

    public String resolveUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e48619a35416f2ea686230375d961521");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Hands the unparsed URL string to the bound router and returns the router's answer
        // unchanged.
        return this.router.b(this.rawUrl);
    }

    @Override
    public String getRawUrl() {
        return this.rawUrl;
    }

    @Override
    public String getScheme() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a40b2d04f9c19f7a71afde9c188799fe");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return this.uri.getScheme();
    }

    @Override
    public String getHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f5cf4bc8c98d335432154d64687d3969");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return this.uri.getHost();
    }

    @Override
    public String getPath() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "198abb21d15f9384a200e3bf517fe43c");
        if (proxy != null) {
            return (String) proxy.result;
        }
        return this.uri.getPath();
    }

    @Override
    public Bundle getExtras2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dfdf0194b467f0403c6f5051534d1002");
        if (proxy != null) {
            return (Bundle) proxy.result;
        }
        // When l() is null, the method returns a fresh empty Bundle instead of null, so callers
        // can read extras without a null check.
        if (this.request.l() == null) {
            return new Bundle();
        }
        return this.request.l().getExtras();
    }
}
