/*
 * Turns an order JSON object into a flat set of public payment fields. fromJson reads order_id
 * from the top level, then signing and app fields from sdk_info and signing and callback fields
 * from trade_info. Keys missing from a present object give empty strings or 0, with way defaulting
 * to 1; fields of an absent object stay null or 0. When both nested objects exist it also builds
 * queryString from sign and the trade_info entries. Errors never escape: the stack trace is
 * printed and the partly filled object is returned.
 */
package jaldalix.optional.union;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付所需的订单信息
 */
public class PayOrderInfo {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * 订单id
     */
    public String orderId;

    public String sign;

    public String signType;

    public String ttSign;

    public String orderInfo;

    public String appId;

    public String partnerId;

    public String prepayId;
    /**
     * 随机字符串
     */
    public String nonceStr;
    /**
     * 时间戳
     */
    public String timestamp;

    /**
     * Read from trade_info with a default of 1; stays 0 when trade_info is absent.
     */
    public int way;

    public String callBackUrl;

    /**
     * sign 与 trade_info 参数按键排序后拼接的字符串
     */
    public String queryString;

    public String ttSignType;

    public String packageName;

    public int resultType;

    public String result;
    public String url;
    public String referer;
    public String mode;
    public String tn;

    public String mwebUrl;

    public static PayOrderInfo fromJson(final JSONObject jsonObject) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, null, patchRedirect, true, "1bd741b106f069b078062812d602c2e7");
        if (proxyResult != null) {
            return (PayOrderInfo) proxyResult.result;
        }
        PayOrderInfo orderInfo = new PayOrderInfo();
        try {
            // optString gives an empty string for a missing key, so orderId is never null here; a
            // null jsonObject throws at this line and ends in the catch below.
            orderInfo.orderId = jsonObject.optString("order_id");
            JSONObject sdkJson = jsonObject.optJSONObject("sdk_info");
            JSONObject tradeInfoJson = jsonObject.optJSONObject("trade_info");
            if (sdkJson != null) {
                orderInfo.sign = sdkJson.optString("sign");
                orderInfo.packageName = sdkJson.optString("package");
                orderInfo.timestamp = sdkJson.optString("timestamp");
                orderInfo.partnerId = sdkJson.optString("partnerid");
                orderInfo.appId = sdkJson.optString("appid");
                orderInfo.prepayId = sdkJson.optString("prepayid");
                orderInfo.nonceStr = sdkJson.optString("noncestr");
                orderInfo.signType = sdkJson.optString("sign_type");
                orderInfo.url = sdkJson.optString("url");
                orderInfo.orderInfo = sdkJson.optString("order_info");
                // sign may hold a JSON object: if it parses, tn and mode are taken from it, and if
                // not, the parse error is dropped and both stay null.
                if (!TextUtils.isEmpty(orderInfo.sign)) {
                    try {
                        JSONObject object = new JSONObject(orderInfo.sign);
                        orderInfo.tn = object.optString("tn");
                        orderInfo.mode = object.optString("mode");
                    } catch (Exception ignored) {
                    }
                }

                orderInfo.resultType = sdkJson.optInt("result_type");
                orderInfo.result = sdkJson.optString("result");

                orderInfo.mwebUrl = sdkJson.optString("mweb_url");
                orderInfo.referer = sdkJson.optString("refer");
            }

            if (tradeInfoJson != null) {
                orderInfo.ttSign = tradeInfoJson.optString("tt_sign");
                orderInfo.callBackUrl = tradeInfoJson.optString("call_back_url");
                orderInfo.way = tradeInfoJson.optInt("way", 1);
                orderInfo.ttSignType = tradeInfoJson.optString("tt_sign_type");
            }

            if (sdkJson != null && tradeInfoJson != null) {
                // Works on a copy parsed from the text, so removing the tt_ keys does not alter
                // the caller's JSON.
                tradeInfoJson = new JSONObject(tradeInfoJson.toString());
                List<Pair<String, String>> pairList = new ArrayList<>();
                // The sdk_info sign goes in under the key "sign". tt_sign and tt_sign_type are
                // removed just below so they never enter the string.
                pairList.add(new Pair<>("sign", orderInfo.sign));
                tradeInfoJson.remove("tt_sign");
                tradeInfoJson.remove("tt_sign_type");
                Iterator<String> iterator = tradeInfoJson.keys();
                while (iterator.hasNext()) {
                    String key = (String) ZeusTransformUtils.preCheckCast(iterator.next(), String.class, "jaldalix.plugin.union");
                    // Keys are lowercased and values read as strings, numbers included. A
                    // trade_info key that lowercases to one already present adds a second pair
                    // with the same key.
                    pairList.add(new Pair<>(key.toLowerCase(), tradeInfoJson.optString(key, "")));
                }
                // Sorts by key with String.compareTo, which is case-sensitive; Collections.sort is
                // stable, so pairs with equal keys keep their insertion order.
                Collections.sort(pairList, new Comparator<Object>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public int compare(Object o1, Object o2) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, patchRedirect, false, "c9797427364d09ed39baf5f1038e706e");
                        if (proxyResult != null) {
                            return (int) proxyResult.result;
                        }
                        return comparePairs((Pair<String, String>) ZeusTransformUtils.preCheckCast(o1, Pair.class, "jaldalix.plugin.union"),
                                (Pair<String, String>) ZeusTransformUtils.preCheckCast(o2, Pair.class, "jaldalix.plugin.union"));
                    }

                    public int comparePairs(Pair<String, String> p1, Pair<String, String> p2) {

                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{p1, p2}, this, patchRedirect, false, "e288b72cb67e3e20edeaf624c465d68f");
                        if (proxyResult != null) {
                            return (int) proxyResult.result;
                        }
                        return ((String) ZeusTransformUtils.preCheckCast(p1.first, String.class, "jaldalix.plugin.union")).compareTo((String) ZeusTransformUtils.preCheckCast(p2.first, String.class, "jaldalix.plugin.union"));
                    }
                });
                // Joins the pairs as key=value separated by &, with values appended as they are.
                // Example: sign "abc" and trade_info {"way":2,"amount":"100","tt_sign":"x"} give
                // amount=100&sign=abc&way=2.
                StringBuilder sb = new StringBuilder();
                boolean isFirst = true;
                for (Object o : pairList) {
                    Pair<String, String> pair = (Pair<String, String>) ZeusTransformUtils.preCheckCast(o, Pair.class, "jaldalix.plugin.union");
                    if (!isFirst) {
                        sb.append("&");
                    }
                    sb.append((String) ZeusTransformUtils.preCheckCast(pair.first, String.class, "jaldalix.plugin.union")).append("=").append((String) ZeusTransformUtils.preCheckCast(pair.second, String.class, "jaldalix.plugin.union"));
                    isFirst = false;
                }
                orderInfo.queryString = sb.toString();
            }
        } catch (Throwable ignored) {
            // Any failure is printed, and whatever fields were set before it remain in the
            // returned object.
            ignored.printStackTrace();
        }
        return orderInfo;
    }
}
