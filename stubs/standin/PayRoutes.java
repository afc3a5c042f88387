/*
 * Stand-in for the platform's payment server (part of PlatformServer): the user's benefits for a
 * product (the coupons and coins a test granted), orders, their pay status, and the pay page.
 * Payment is billing: an order stays unpaid (status 0); only the payment SDK's stand-in pays.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The payment paths and their memory: coupons, the coin balance and the orders by cp_order_id. */
public final class PayRoutes {
    private static final List<JsonObject> COUPONS = new ArrayList<>();
    private static final Map<String, JsonObject> ORDERS = new HashMap<>();
    private static long coinBalance;

    private PayRoutes() {
    }

    static void install(PlatformServer server) {
        server.route("/gsdk/usdk/payment/pay_benefits", PayRoutes::benefits);
        server.route("/gsdk/usdk/payment/direct_pay", r -> directPay(server, r));
        server.route("/gsdk/usdk/payment/pay_status", PayRoutes::status);
        server.route("/payment/cashier", PayRoutes::page);
    }

    /**
     * Grants the user a coupon: type 1 pays rate tenths of the price (at most limit off), type 2
     * takes reduce off from threshold up, type 3 takes reduce off; amounts in cents, times in s.
     */
    public static synchronized void grantCoupon(long id, String name, int type, String rate, long threshold, long limit, long reduce) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", id);
        coupon.addProperty("coupons_name", name);
        coupon.addProperty("coupons_type", type);
        coupon.addProperty("discount_rate", rate);
        coupon.addProperty("threshold_amount", threshold);
        coupon.addProperty("discount_limit_amount", limit);
        coupon.addProperty("reduce_amount", reduce);
        coupon.addProperty("valid_start_time", 1700000000L);
        coupon.addProperty("valid_end_time", 1900000000L);
        COUPONS.add(coupon);
    }

    /** Sets the user's coins (cents). */
    public static synchronized void setCoinBalance(long cents) {
        coinBalance = cents;
    }

    /** The coupon as offered for this price: usable or not, what it takes off, what is left. */
    private static JsonObject offer(JsonObject coupon, long amount) {
        JsonObject item = coupon.deepCopy();
        int type = coupon.get("coupons_type").getAsInt();
        boolean usable = type == 3 || amount >= coupon.get("threshold_amount").getAsLong();
        long off = type == 1 ? Math.round(amount * (10 - Double.parseDouble(coupon.get("discount_rate").getAsString())) / 10)
                : coupon.get("reduce_amount").getAsLong();
        long limit = coupon.get("discount_limit_amount").getAsLong();
        off = usable ? Math.min(amount, type == 1 && limit > 0 ? Math.min(off, limit) : off) : 0;
        item.addProperty("usable", usable ? 1 : 0);
        item.addProperty("coupons_amount", off);
        item.addProperty("actual_amount", amount - off);
        return item;
    }

    private static long amount(PlatformServer.Request r) {
        try {
            return Long.parseLong(r.param("amount"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static synchronized PlatformServer.Answer benefits(PlatformServer.Request r) {
        long amount = amount(r);
        if (amount <= 0 || r.param("product_id") == null || r.param("product_id").isEmpty()) {
            return PlatformServer.error(-4203, "no such product");
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : COUPONS) {
            coupons.add(offer(coupon, amount));
        }
        JsonObject data = new JsonObject();
        data.add("user_coupons_list", coupons);
        data.addProperty("coin_balance", coinBalance);
        return PlatformServer.ok(data.toString());
    }

    /** Orders the product: the user must be signed in and the amounts must be the server's own sums. */
    private static synchronized PlatformServer.Answer directPay(PlatformServer server, PlatformServer.Request r) {
        if (r.param("sdk_open_id") == null || r.param("mobile_access_token") == null) {
            return PlatformServer.error(-2023, "sign in first");
        }
        long amount = amount(r);
        long off = 0;
        for (JsonObject coupon : COUPONS) {
            if (coupon.get("id").getAsString().equals(r.param("coupon_id"))) {
                off = offer(coupon, amount).get("coupons_amount").getAsLong();
            }
        }
        long coins = Long.parseLong(r.param("bytecoin_deduction_amount"));
        if (coins > coinBalance || Long.parseLong(r.param("actual_amount")) != amount - off - coins) {
            return PlatformServer.error(-2026, "the amounts do not add up");
        }
        JsonObject order = new JsonObject();
        order.addProperty("cp_order_id", r.param("cp_order_id"));
        order.addProperty("amount", amount - off - coins);
        order.addProperty("pay_channel", r.param("pay_channel"));
        order.addProperty("status", 0);
        ORDERS.put(r.param("cp_order_id"), order);
        JsonObject data = new JsonObject();
        data.addProperty("schema", server.url() + "payment/cashier?cp_order_id=" + r.param("cp_order_id"));
        return PlatformServer.ok(data.toString());
    }

    private static synchronized PlatformServer.Answer status(PlatformServer.Request r) {
        JsonObject order = ORDERS.get(r.param("cp_order_id"));
        if (order == null) {
            return PlatformServer.error(-4203, "no such order");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", order.get("status").getAsInt());
        data.addProperty("pay_time", 0);
        return PlatformServer.ok(data.toString());
    }

    /** The pay page: its script pays the order through the JS bridge and reports the result code. */
    private static synchronized PlatformServer.Answer page(PlatformServer.Request r) {
        JsonObject order = ORDERS.get(r.param("cp_order_id"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><script>\n"
                + "window.JSBridge={n:0,cbs:{},call:function(func,params,cb){var id='cb'+(++this.n);this.cbs[id]=cb;"
                + "JS2NativeBridge.call(JSON.stringify({func:func,params:params||{},__callback_id:id}));},\n"
                + "_handleMessageFromApp:function(m){var cb=this.cbs[m.__callback_id];delete this.cbs[m.__callback_id];"
                + "if(cb)cb(m.__params);}};\n"
                + "JSBridge.call('pay',{sdk_info:" + order + ",service:1},function(r){var c=r.data.code;"
                + "document.body.innerText=r.data.msg;JSBridge.call('invokePayCallback',{code:c==0?0:c-100,msg:r.data.msg});});\n"
                + "</script></head><body></body></html>";
        return new PlatformServer.Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
