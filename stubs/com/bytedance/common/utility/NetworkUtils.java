/* Stand-in for the maker's utility library: query strings. */
package com.bytedance.common.utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/** Network string helpers. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** "k1=v1&k2=v2", each part url-encoded in the charset. */
    public static String format(List<Pair<String, String>> pairs, String charset) {
        StringBuilder out = new StringBuilder();
        try {
            for (Pair<String, String> pair : pairs) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(pair.first, charset)).append('=')
                        .append(pair.second == null ? "" : URLEncoder.encode(pair.second, charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        return out.toString();
    }
}
