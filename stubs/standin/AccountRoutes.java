/*
 * Stand-in for the account servers: sdk/usdk/account/login answers the account server's login
 * (an auth code of the sign-in SDK in "code", "<kind>:<who>", the kind telling the account's user
 * type) with the account it names, made on its first login, and the game server's login (that
 * account's "user_id" and "token") with the game's open id and access token. An account is
 * real-name verified when its owner was verified here before (verify). A new account logging in
 * while a guest plays (the guest's user id in the common params) is asked first (-1011) whether
 * to bind the guest to it (sdk/bind/visitor_bind), which keeps the guest's user. auto_login takes a stored account's
 * token until it expires (expireToken); login_list tells where and when accounts with those tokens
 * last logged in; sdk/usdk/account/account_info tells an account's phone and bound platforms.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The account paths and their memory. */
public final class AccountRoutes {
    private static final Map<String, Account> BY_CODE = new HashMap<>();
    private static final Map<Long, Account> BY_ID = new HashMap<>();
    private static final Map<String, Integer> VERIFIED = new HashMap<>();
    private static final Map<Long, String> PENDING_BIND = new HashMap<>();
    private static final Map<String, Integer> USER_TYPES = Map.of("device", 1, "mobile", 2, "toutiao_v2", 3, "aweme_v2", 4);

    private AccountRoutes() {
    }

    /** One account: who it is, its login token and its real-name state. */
    private static final class Account {
        long userId;
        long passportUid;
        int userType;
        String kind;
        String who;
        String mobile;
        String token;
        boolean tokenExpired;
        boolean bound;
        boolean gameLoggedIn;
        String sdkOpenId;
        String lastApp;
        long loginTime;
    }

    static void install(PlatformServer server) {
        server.route("/sdk/usdk/account/login", AccountRoutes::login);
        server.route("/sdk/usdk/account/auto_login", AccountRoutes::autoLogin);
        server.route("/sdk/usdk/account/login_list", AccountRoutes::loginList);
        server.route("/sdk/usdk/account/account_info", AccountRoutes::accountInfo);
        server.route("/sdk/bind/visitor_bind", AccountRoutes::visitorBind);
    }

    /** Records that the phone's owner passed real-name verification, with the age type it gave. */
    public static synchronized void verifyPhone(String phone, int ageType) {
        verify(phone, ageType);
    }

    /** Records that an account's owner (its phone, or its name on a platform) passed real-name verification. */
    public static synchronized void verify(String who, int ageType) {
        VERIFIED.put(who, ageType);
    }

    /** The account's token stops working, as after a long time away; a new login gives a new one. */
    public static synchronized void expireToken(long userId) {
        BY_ID.get(userId).tokenExpired = true;
    }

    private static synchronized PlatformServer.Answer login(PlatformServer.Request request) {
        return request.param("code") != null ? accountLogin(request) : gameLogin(request);
    }

    private static PlatformServer.Answer accountLogin(PlatformServer.Request request) {
        String code = request.param("code");
        int colon = code.indexOf(':');
        if (colon <= 0 || colon == code.length() - 1) {
            return PlatformServer.error(-1003, "The auth code is invalid");
        }
        String kind = code.substring(0, colon);
        Account account = BY_CODE.get(code);
        if (account == null) {
            Account guest = playing(request);
            if (!"device".equals(kind) && guest != null && "device".equals(guest.kind) && !guest.bound) {
                PENDING_BIND.put(guest.userId, code);
                JsonObject asked = new JsonObject();
                asked.addProperty("passport_uid", 500001 + BY_ID.size());
                return answer(-1011, "This device has a guest account: bind it to this account?", asked);
            }
            account = new Account();
            account.userId = 100001 + BY_ID.size();
            account.passportUid = 500001 + BY_ID.size();
            account.userType = USER_TYPES.getOrDefault(kind, 1);
            name(account, code);
            BY_CODE.put(code, account);
            BY_ID.put(account.userId, account);
        }
        account.token = UUID.randomUUID().toString();
        account.tokenExpired = false;
        return PlatformServer.ok(user(account).toString());
    }

    /** A stored account logs in again with its token. */
    private static synchronized PlatformServer.Answer autoLogin(PlatformServer.Request request) {
        Account account = BY_ID.get(Long.parseLong(request.param("user_id")));
        if (account == null || account.tokenExpired || !account.token.equals(request.param("token"))) {
            return PlatformServer.error(-1004, "The login has expired, please log in again");
        }
        return PlatformServer.ok(user(account).toString());
    }

    /** Where and when the accounts holding these tokens last logged in. */
    private static synchronized PlatformServer.Answer loginList(PlatformServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement token : JsonParser.parseString(request.param("tokens")).getAsJsonArray()) {
            for (Account account : BY_ID.values()) {
                if (token.getAsString().equals(account.token)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("app_name", account.lastApp);
                    entry.addProperty("avatar_url", "");
                    entry.addProperty("login_time", account.loginTime);
                    entry.addProperty("nickname", "user" + account.userId);
                    entry.addProperty("passport_uid", account.passportUid);
                    entry.addProperty("user_id", account.userId);
                    entry.addProperty("user_type", account.userType);
                    list.add(entry);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("login_list", list);
        return PlatformServer.ok(data.toString());
    }

    /** An account's phone and the platforms it is bound to; "fail" for an unknown one. */
    private static synchronized PlatformServer.Answer accountInfo(PlatformServer.Request request) {
        Account account = BY_ID.get(Long.parseLong(request.param("user_id")));
        JsonObject data = new JsonObject();
        if (account == null) {
            data.addProperty("error_code", 1);
            data.addProperty("description", "The account does not exist");
            return answer(0, "fail", data);
        }
        data.addProperty("mobile", account.mobile);
        JsonArray connects = new JsonArray();
        if (account.kind.endsWith("_v2")) {
            JsonObject connect = new JsonObject();
            connect.addProperty("platform", account.kind);
            connect.addProperty("platform_screen_name", account.who);
            connects.add(connect);
        }
        data.add("connects", connects);
        return PlatformServer.ok(data.toString());
    }

    /** Binds the device's guest account to the account that was asked about: the guest's user stays. */
    private static synchronized PlatformServer.Answer visitorBind(PlatformServer.Request request) {
        Account guest = playing(request);
        String code = guest == null ? null : PENDING_BIND.remove(guest.userId);
        if (code == null) {
            return PlatformServer.error(-1, "There is no guest account to bind");
        }
        guest.bound = true;
        guest.userType = USER_TYPES.getOrDefault(code.substring(0, code.indexOf(':')), 2);
        name(guest, code);
        BY_CODE.put(code, guest);
        guest.token = UUID.randomUUID().toString();
        guest.tokenExpired = false;
        return PlatformServer.ok(user(guest).toString());
    }

    private static PlatformServer.Answer gameLogin(PlatformServer.Request request) {
        Account account = BY_ID.get(Long.parseLong(request.param("user_id")));
        if (account == null || !account.token.equals(request.param("token"))) {
            return PlatformServer.error(-1004, "The login has expired, please log in again");
        }
        boolean newUser = !account.gameLoggedIn;
        if (newUser) {
            account.gameLoggedIn = true;
            account.sdkOpenId = UUID.randomUUID().toString().replace("-", "");
        }
        account.lastApp = request.param("app_id");
        JsonObject data = new JsonObject();
        data.addProperty("sdk_open_id", account.sdkOpenId);
        data.addProperty("access_token", UUID.randomUUID().toString());
        data.addProperty("create_time", System.currentTimeMillis() / 1000);
        data.addProperty("is_verified", VERIFIED.containsKey(account.who));
        data.addProperty("is_new_user", newUser);
        data.addProperty("nickname", "user" + account.userId);
        return PlatformServer.ok(data.toString());
    }

    /** The account playing on the device now: the user of the request's common params. */
    private static Account playing(PlatformServer.Request request) {
        String userId = request.param("user_id");
        return userId == null || userId.isEmpty() ? null : BY_ID.get(Long.parseLong(userId));
    }

    /** The account's kind and owner after the code that names it; a phone is its mobile. */
    private static void name(Account account, String code) {
        int colon = code.indexOf(':');
        account.kind = code.substring(0, colon);
        account.who = code.substring(colon + 1);
        account.mobile = "mobile".equals(account.kind) ? account.who : "";
    }

    private static JsonObject user(Account account) {
        account.loginTime = System.currentTimeMillis() / 1000;
        Integer ageType = VERIFIED.get(account.who);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", account.userId);
        user.addProperty("passport_uid", account.passportUid);
        user.addProperty("token", account.token);
        user.addProperty("user_type", account.userType);
        user.addProperty("nickname", "user" + account.userId);
        user.addProperty("mobile", account.mobile);
        user.addProperty("is_verified", ageType != null);
        user.addProperty("age_type", ageType != null ? ageType : 0);
        user.addProperty("login_time", account.loginTime);
        return user;
    }

    private static PlatformServer.Answer answer(int code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return PlatformServer.Answer.json(answer.toString());
    }
}
