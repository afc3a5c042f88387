/*
 * Helpers for building URLs and reading cookies from the WebView CookieManager. Each method first
 * offers its call to the Robust PatchProxy and returns the proxy's result when one is given;
 * otherwise it runs its own body.
 */
package jaldalix.optional.union;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CookieUtils {
    // Robust hot-patch redirect; a non-null proxy result replaces the method body
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CSRF_TOKEN_COOKIE = "passport_csrf_token";

    /**
     * Concatenates url, path and a trailing "/" with no separator check, so url "x/" and path "y"
     * give "x/y/", while url "x" and path "y" give "xy/".
     */
    public static String appendPath(final String url, final String path) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{url, path}, null, changeQuickRedirect, true,
                "81fefa548526ce63c1059ad233a5fcd4");
        if (result != null) {
            return (String) result.result;
        }
        // A null or empty path returns url unchanged, without the trailing "/".
        if (TextUtils.isEmpty(path)) {
            return url;
        }

        final StringBuilder builder = new StringBuilder(url);
        builder.append(path).append("/");
        return builder.toString();
    }

    /**
     * Returns the value of the first cookie for url whose name matches cookieName ignoring case,
     * or "" when there is no such cookie.
     */
    public static String getCookieValue(final String url, final String cookieName) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{url, cookieName}, null, changeQuickRedirect, true,
                "d1865ac10c0d9bcec4c9e7a9f583d8df");
        if (result != null) {
            return (String) result.result;
        }
        // Stays "" when the cookie string is empty, when no name matches, or when anything fails.
        String cookieValue = "";
        try {
            final String cookies = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookies)) {
                // Splits on ";" only, so each later part keeps its leading space; this is why the
                // name is trimmed below.
                final String[] cookieArray = cookies.split(";");
                for (String cookie : cookieArray) {
                    if (!TextUtils.isEmpty(cookie)) {
                        final String[] separatedCookie = cookie.split("=", 2);
                        // The value is all after the first "=", so a value holding "=" (base64
                        // padding) stays whole; "a=" gives an empty value. The name is trimmed
                        // because cookies follow "; " separators.
                        if (separatedCookie.length >= 2 && separatedCookie[0] != null &&
                                separatedCookie[0].trim().equalsIgnoreCase(cookieName)) {
                            // The value is taken as is, with no trimming or decoding.
                            cookieValue = separatedCookie[1];
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable is caught and printed, so callers get "" instead of an exception.
            e.printStackTrace();
        }
        return cookieValue;
    }
}
