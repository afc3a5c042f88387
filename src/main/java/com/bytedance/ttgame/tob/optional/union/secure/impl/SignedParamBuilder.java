/*
 * Builds a hex string from the app's common network parameters plus app, time zone and user
 * fields. buildSignedPayload has the plugin net utils append common params to a placeholder URL,
 * strips the placeholder and splits the rest into name=value pairs. putParam renames known names
 * through PARAM_ALIAS_MAP, and putIntlInfo expands the JSON in the intl_info pair into the same
 * object. Extra fields are added, the JSON text's bytes are passed to a.meta with ALGORITHM_ID,
 * and toHex turns the returned bytes into lowercase hex. Each method first lets a Robust patch in
 * changeRedirect return a result in place of its body.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.UserInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.sys.ces.a;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.UnionCoreData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedParamBuilder {
    
    /**
     * When a patch is set here and PatchProxy.proxy returns a result, the method returns that
     * result and skips its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "sec_common";

    /**
     * addCommonParams appends the query after the '?', and the replace below removes this prefix,
     * so "url_placeholder?aid=1&iid=2" becomes "aid=1&iid=2".
     */
    private static final String PLACEHOLDER_URL = "url_placeholder?";
    /**
     * Passed as the first argument to a.meta in buildSignedPayload.
     */
    private static final int ALGORITHM_ID = 601;

    /**
     * Maps query names to the JSON keys that putParam writes, so aid=1234 is stored as
     * "app_id":"1234". A name not in the map keeps its own name.
     */
    private static final Map<String, String> PARAM_ALIAS_MAP = new HashMap<>();
    static {
        PARAM_ALIAS_MAP.put("aid", "app_id");
        PARAM_ALIAS_MAP.put("iid", "app_install_id");
        PARAM_ALIAS_MAP.put("channel", "app_channel");
        PARAM_ALIAS_MAP.put("version_name", "app_version");
        PARAM_ALIAS_MAP.put("device_type", "device_model");
        PARAM_ALIAS_MAP.put("ac", "access");
        PARAM_ALIAS_MAP.put("timezone_name", "tz_name");
        PARAM_ALIAS_MAP.put("sys_region", "region");
        PARAM_ALIAS_MAP.put("openudid", "open_udid");
    }

    static String buildSignedPayload() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeRedirect, true, "47f395567102bdb0f28433e17d3252b8");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }

        String urlString = ((IPluginContext) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPluginContext.class), IPluginContext.class, "jaldalix.plugin.union")).getNetUtils().addCommonParams(PLACEHOLDER_URL, true, null);
        urlString = urlString.replace(PLACEHOLDER_URL, "");
        ALogger.d(TAG, urlString);

        // Pairs split on '&' and then on '='. "a=" gives one element and "a=b=c" gives three, so
        // both are dropped by the length check. Values stay URL-encoded, except intl_info, which
        // is decoded.
        String[] params = urlString.split("&");
        JSONObject temp = new JSONObject();

        for(final String param : params) {
            final String[] entry = param.split("=");
            if(entry.length != 2) {
                continue;
            }
            if(entry[0] == null) {
                continue;
            }
            // A JSONException from one pair is swallowed so the remaining pairs are still read;
            // this covers an intl_info value that is not a JSON object.
            try {
                if("intl_info".equals(entry[0])) {
                    putIntlInfo(temp, entry);
                } else {
                    putParam(temp, entry[0], entry[1]);
                }
            } catch (JSONException e) {
            }
        }

        // These keys overwrite any same-named keys taken from the query string. A JSONException
        // here skips every put after it in this block.
        try {
            temp.put("app_package", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageName());
            temp.put("sdk_version", UnionCoreData.getInstance().getSdkVersion().first);
            temp.put("real_package_name", ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageName());
            temp.put("os_name", "android");
            // getRawOffset is in milliseconds and ignores daylight saving, so UTC+8 gives "28800"
            // and UTC-5 gives "-18000".
            temp.put("tz_offset", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));

            UserInfo2 userinfo = ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).getUserInfo();
            // With no signed-in user, both keys are still written, with empty strings.
            String userId = "";
            String userType = "";
            if (userinfo != null) {
                userId = String.valueOf(userinfo.getUserId());
                userType = userinfo.getLoginSource();
            }
            temp.put("userid_b", userId);
            temp.put("user_type", userType);
            temp.put("custom", ((IPluginContext) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IPluginContext.class), IPluginContext.class, "jaldalix.plugin.union")).getNetUtils().getCustomParams());
        } catch (JSONException e) {
        }


        ALogger.d(TAG, temp.toString());
        // The JSON text's bytes, in the platform default charset, are passed with ALGORITHM_ID. If
        // the returned array is null, toHex returns null and so does this method.
        final byte[] encrypto = (byte[]) a.meta(ALGORITHM_ID, null, temp.toString().getBytes());
        String hexString = toHex(encrypto);
        ALogger.d(TAG, hexString);
        return hexString;
    }

    /**
     * Expands intl_info, a URL-encoded JSON object, into top-level keys of temp, each renamed
     * through putParam. For example, %7B%22sys_region%22%3A%22US%22%7D decodes to
     * {"sys_region":"US"} and adds "region":"US". An empty or non-object string makes new
     * JSONObject throw, and the caller drops the pair.
     */
    private static void putIntlInfo(JSONObject temp, String[] entry) throws JSONException {
        if(PatchProxy.proxy(new Object[]{temp, entry}, null, changeRedirect, true, "000cc632ae2e5d4ca5a65ee6ea9e4400") != null) {
            return;
        }
        String intlInfoStr = "";
        try {
            intlInfoStr = URLDecoder.decode(entry[1], "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        JSONObject intlInfo = new JSONObject(intlInfoStr);
        ALogger.d(TAG, intlInfo.toString());
        Iterator<String> iterator = intlInfo.keys();

        while (iterator.hasNext()) {
            final String paramName = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
            // opt keeps each value's JSON type (number, string, nested object), whereas query
            // pairs are always written as strings.
            putParam(temp, paramName, intlInfo.opt(paramName));
        }
    }

    /**
     * Writes value under its alias if one exists, otherwise under oldName. Writing the same key
     * twice keeps the later value, so "ac" from the query and "access" from intl_info end up as
     * whichever was written last.
     */
    private static void putParam(JSONObject temp, String oldName, Object value) throws JSONException {
        if(PatchProxy.proxy(new Object[]{temp, oldName, value}, null, changeRedirect, true, "33e56ddd6f0addf85b8092178e514bd7") != null) {
            return;
        }
        final String alias = (String) ZeusTransformUtils.preCheckCast(PARAM_ALIAS_MAP.get(oldName), String.class, "jaldalix.plugin.union");
        if(alias != null) {
            temp.put(alias, value);
        } else {
            temp.put(oldName, value);
        }
    }


    /**
     * Writes each byte as two lowercase hex digits, high nibble first. Masking with 0xFF turns a
     * byte of -1 into 255, which gives "ff" rather than a sign-extended index. A null buffer
     * returns null.
     */
    private static String toHex(byte[] buffer){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{buffer}, null, changeRedirect, true, "f02753c913d0498de1256e8e0f2464a4");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        if(buffer == null) return null;

        final char[] HEX_CHAR = "0123456789abcdef".toCharArray();

        final char[] temp = new char[buffer.length * 2];
        for(int i = 0; i < buffer.length; ++i){
            final int v = buffer[i] & 0xFF;
            temp[i * 2] = HEX_CHAR[v >>> 4];
            temp[i * 2 + 1] = HEX_CHAR[v & 0x0F];
        }
        return new String(temp);
    }

}
