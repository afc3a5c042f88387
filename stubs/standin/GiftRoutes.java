/*
 * Stand-in for the platform's gift and coupon servers (part of PlatformServer): the gifts and
 * coupons the games' operators publish, each user's claims and collections (a claimed gift stays
 * claimed with its key, what is left falls), the users' VIP levels and the accounts risk control
 * flagged.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The gift and coupon paths and their memory. */
public final class GiftRoutes {
    /** A gift: its game (app id), its VIP level (null: one of the game's own gifts), what is left of it. */
    private static final class Gift {
        int id;
        String appId;
        Integer vipLevel;
        String title;
        int quantity;
        long expireTime;
        JsonObject game;
    }

    /** A coupon: its game, type (1 platform, 2 game), VIP level, face and what is left of it. */
    private static final class Coupon {
        long id;
        String appId;
        int couponType;
        int vipLevel;
        String title;
        int discountType;
        int threshold;
        int denomination;
        int total;
        long validEndTime;
        JsonObject game;
    }

    private static final List<Gift> GIFTS = new ArrayList<>();
    private static final List<Coupon> COUPONS = new ArrayList<>();
    /** user id → gift id → its key. */
    private static final Map<String, Map<Integer, String>> CLAIMS = new HashMap<>();
    /** user id → the coupons collected; and those used. */
    private static final Map<String, Set<Long>> COLLECTED = new HashMap<>();
    private static final Map<String, Set<Long>> USED = new HashMap<>();
    private static final Map<String, Integer> VIP_LEVELS = new HashMap<>();
    private static final Set<String> UNSAFE_USERS = new HashSet<>();

    private GiftRoutes() {
    }

    static void install(PlatformServer server) {
        server.route("/usdk/gift/get_gifts", GiftRoutes::getGifts);
        server.route("/usdk/gift/get_gift_detail", GiftRoutes::getGiftDetail);
        server.route("/usdk/gift/get_my_gifts", GiftRoutes::getMyGifts);
        server.route("/usdk/gift/get_gift_list", GiftRoutes::getGiftList);
        server.route("/usdk/coupon/get_coupon_list", GiftRoutes::getCouponList);
        server.route("/usdk/coupon/get_coupon_detail", GiftRoutes::getCouponDetail);
        server.route("/usdk/coupon/get_coupon_result", GiftRoutes::getCouponResult);
        server.route("/usdk/coupon/get_my_coupon_list", GiftRoutes::getMyCouponList);
    }

    /** The game to download for a gift or coupon: its name, package and download url (may be null). */
    public static JsonObject game(String name, String packageName, String downloadUrl) {
        JsonObject game = new JsonObject();
        game.addProperty("game_name", name);
        game.addProperty("package_name", packageName);
        game.addProperty("download_url", downloadUrl);
        return game;
    }

    /** Publishes a gift of a game (vipLevel null: the game's own; else one of the VIP gifts of that level). */
    public static synchronized void publishGift(int id, String appId, Integer vipLevel, String title, int quantity, long expireTime, JsonObject game) {
        Gift gift = new Gift();
        gift.id = id;
        gift.appId = appId;
        gift.vipLevel = vipLevel;
        gift.title = title;
        gift.quantity = quantity;
        gift.expireTime = expireTime;
        gift.game = game;
        GIFTS.add(gift);
    }

    /** Publishes a VIP coupon: discountType 1 a rate (denomination in tenths), else an amount off (cents). */
    public static synchronized void publishCoupon(long id, String appId, int couponType, int vipLevel, String title,
                                                  int discountType, int threshold, int denomination, int total,
                                                  long validEndTime, JsonObject game) {
        Coupon coupon = new Coupon();
        coupon.id = id;
        coupon.appId = appId;
        coupon.couponType = couponType;
        coupon.vipLevel = vipLevel;
        coupon.title = title;
        coupon.discountType = discountType;
        coupon.threshold = threshold;
        coupon.denomination = denomination;
        coupon.total = total;
        coupon.validEndTime = validEndTime;
        coupon.game = game;
        COUPONS.add(coupon);
    }

    public static synchronized void setVipLevel(long userId, int level) {
        VIP_LEVELS.put(String.valueOf(userId), level);
    }

    /** The user's VIP level: 0 until a test sets one. */
    static synchronized int vipLevel(long userId) {
        return VIP_LEVELS.getOrDefault(String.valueOf(userId), 0);
    }

    /** Risk control flagged the account: its claims are refused. */
    public static synchronized void flagUnsafe(long userId) {
        UNSAFE_USERS.add(String.valueOf(userId));
    }

    /** A payment used the user's coupon. */
    public static synchronized void useCoupon(long userId, long couponId) {
        USED.computeIfAbsent(String.valueOf(userId), k -> new HashSet<>()).add(couponId);
    }

    /** The game's own gifts, with the user's claims. */
    private static synchronized PlatformServer.Answer getGifts(PlatformServer.Request r) {
        JsonArray list = new JsonArray();
        for (Gift gift : GIFTS) {
            if (gift.vipLevel == null && gift.appId.equals(r.param("app_id"))) {
                list.add(toJson(gift, r.param("user_id")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "gifts");
        data.add("list", list);
        return PlatformServer.ok(data.toString());
    }

    /**
     * Claims a gift: 5005 for a guest account (user type 1, or none), 5003 for a flagged account,
     * 5002 when the user has it already, 5001 when none is left; else its key, one fewer left.
     */
    private static synchronized PlatformServer.Answer getGiftDetail(PlatformServer.Request r) {
        Gift gift = null;
        for (Gift g : GIFTS) {
            if (String.valueOf(g.id).equals(r.param("gift_id"))) {
                gift = g;
            }
        }
        String user = r.param("user_id");
        if (gift == null) {
            return PlatformServer.error(-1, "no such gift");
        }
        if (user == null || "1".equals(r.param("user_type"))) {
            return PlatformServer.error(5005, "bind a phone to claim the gift");
        }
        if (UNSAFE_USERS.contains(user)) {
            return PlatformServer.error(5003, "risk control refused the claim");
        }
        Map<Integer, String> claims = CLAIMS.computeIfAbsent(user, k -> new HashMap<>());
        if (claims.containsKey(gift.id)) {
            return PlatformServer.error(5002, "the gift was claimed already");
        }
        if (gift.quantity <= 0) {
            return PlatformServer.error(5001, "no gift left");
        }
        gift.quantity--;
        String cdKey = "CDK" + gift.id + "U" + user;
        claims.put(gift.id, cdKey);
        JsonObject data = new JsonObject();
        data.addProperty("gift_id", gift.id);
        data.addProperty("cdkey", cdKey);
        return PlatformServer.ok(data.toString());
    }

    /** The user's claimed gifts: of the asking game, or of all games (load_all). */
    private static synchronized PlatformServer.Answer getMyGifts(PlatformServer.Request r) {
        Map<Integer, String> claims = CLAIMS.getOrDefault(String.valueOf(r.param("user_id")), new HashMap<>());
        boolean all = "true".equals(r.param("load_all"));
        JsonArray list = new JsonArray();
        for (Gift gift : GIFTS) {
            if (claims.containsKey(gift.id) && (all || gift.appId.equals(r.param("app_id")))) {
                list.add(toJson(gift, r.param("user_id")));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "my gifts");
        data.add("list", list);
        return PlatformServer.ok(data.toString());
    }

    /** A page (from 0) of the VIP gifts of a level whose titles hold the keyword. */
    private static synchronized PlatformServer.Answer getGiftList(PlatformServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (Gift gift : GIFTS) {
            if (gift.vipLevel != null && String.valueOf(gift.vipLevel).equals(r.param("vip_level"))
                    && gift.title.contains(orEmpty(r.param("keyword")))) {
                found.add(toJson(gift, r.param("user_id")));
            }
        }
        return PlatformServer.ok(page(found, r, "gift_list").toString());
    }

    /** A page (from 0) of the coupons of a VIP level and type whose titles hold the keyword. */
    private static synchronized PlatformServer.Answer getCouponList(PlatformServer.Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (Coupon coupon : COUPONS) {
            if (String.valueOf(coupon.vipLevel).equals(r.param("vip_level"))
                    && String.valueOf(coupon.couponType).equals(r.param("coupon_type"))
                    && coupon.title.contains(orEmpty(r.param("keyword")))) {
                found.add(toJson(coupon, r.param("user_id")));
            }
        }
        return PlatformServer.ok(page(found, r, "coupon_list").toString());
    }

    private static synchronized PlatformServer.Answer getCouponDetail(PlatformServer.Request r) {
        Coupon coupon = coupon(r.param("coupon_collect_id"));
        if (coupon == null) {
            return PlatformServer.error(-1, "no such coupon");
        }
        return PlatformServer.ok(toJson(coupon, r.param("user_id")).toString());
    }

    /**
     * Collects a coupon: 5003 for a flagged account, -5001 when the user has it already, -5003 when
     * the user's VIP level is below the coupon's, -5002 when none is left; else one fewer left.
     */
    private static synchronized PlatformServer.Answer getCouponResult(PlatformServer.Request r) {
        Coupon coupon = coupon(r.param("coupon_collect_id"));
        String user = String.valueOf(r.param("user_id"));
        if (coupon == null) {
            return PlatformServer.error(-1, "no such coupon");
        }
        if (UNSAFE_USERS.contains(user)) {
            return PlatformServer.error(5003, "risk control refused the collection");
        }
        Set<Long> collected = COLLECTED.computeIfAbsent(user, k -> new HashSet<>());
        if (collected.contains(coupon.id)) {
            return PlatformServer.error(-5001, "the coupon was collected already");
        }
        if (VIP_LEVELS.getOrDefault(user, 0) < coupon.vipLevel) {
            return PlatformServer.error(-5003, "the VIP level is too low");
        }
        if (coupon.total <= 0) {
            return PlatformServer.error(-5002, "no coupon left");
        }
        coupon.total--;
        collected.add(coupon.id);
        return PlatformServer.ok("{}");
    }

    /**
     * The user's collected coupons (status 1 available, 2 used, 3 expired): of the asking game
     * (resource_relative_type 1) or of all games; use_vip, when sent, keeps the VIP ones or the others.
     */
    private static synchronized PlatformServer.Answer getMyCouponList(PlatformServer.Request r) {
        String user = String.valueOf(r.param("user_id"));
        Set<Long> collected = COLLECTED.getOrDefault(user, new HashSet<>());
        boolean thisGame = "1".equals(r.param("resource_relative_type"));
        String useVip = r.param("use_vip");
        JsonArray items = new JsonArray();
        for (Coupon coupon : COUPONS) {
            if (collected.contains(coupon.id) && (!thisGame || coupon.appId.equals(r.param("app_id")))
                    && (useVip == null || Boolean.parseBoolean(useVip) == coupon.vipLevel > 0)) {
                JsonObject item = toJson(coupon, user);
                int status = USED.getOrDefault(user, new HashSet<>()).contains(coupon.id) ? 2
                        : expired(coupon.validEndTime) ? 3 : 1;
                item.addProperty("status", status);
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return PlatformServer.ok(data.toString());
    }

    private static Coupon coupon(String id) {
        for (Coupon coupon : COUPONS) {
            if (String.valueOf(coupon.id).equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    /** A gift as the user sees it: status 1 and its key once claimed. */
    private static JsonObject toJson(Gift gift, String user) {
        String cdKey = CLAIMS.getOrDefault(String.valueOf(user), new HashMap<>()).get(gift.id);
        JsonObject item = gift.game.deepCopy();
        item.addProperty("id", gift.id);
        item.addProperty("title", gift.title);
        item.addProperty("content", gift.title + " content");
        item.addProperty("quantity", gift.quantity);
        item.addProperty("status", cdKey != null ? 1 : 0);
        item.addProperty("cdkey", cdKey != null ? cdKey : "");
        item.addProperty("expire_time", gift.expireTime);
        return item;
    }

    /** A coupon as the user sees it: 2 collected, 3 expired, 5 none left, else 1 collectable. */
    private static JsonObject toJson(Coupon coupon, String user) {
        JsonObject item = coupon.game.deepCopy();
        int status = COLLECTED.getOrDefault(String.valueOf(user), new HashSet<>()).contains(coupon.id) ? 2
                : expired(coupon.validEndTime) ? 3 : coupon.total <= 0 ? 5 : 1;
        item.addProperty("id", coupon.id);
        item.addProperty("activity_id", coupon.id);
        item.addProperty("title", coupon.title);
        item.addProperty("description", coupon.title + " description");
        item.addProperty("status", status);
        item.addProperty("validity_period_type", 1);
        item.addProperty("valid_end_time", coupon.validEndTime);
        item.addProperty("discount_type", coupon.discountType);
        item.addProperty("threshold", coupon.threshold);
        item.addProperty(coupon.discountType == 1 ? "ratio_denomination" : "break_denomination", coupon.denomination);
        item.addProperty("total", coupon.total);
        return item;
    }

    private static boolean expired(long endTime) {
        return endTime > 0 && endTime * 1000 < System.currentTimeMillis();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The page asked for (page, page_size) of the list under the name, and the number of pages. */
    private static JsonObject page(List<JsonObject> all, PlatformServer.Request r, String name) {
        int page = Integer.parseInt(r.param("page"));
        int size = Integer.parseInt(r.param("page_size"));
        JsonArray items = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add(name, items);
        data.addProperty("page_total", (all.size() + size - 1) / size);
        return data;
    }
}
