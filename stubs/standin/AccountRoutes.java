/*
 * Stand-in for the account servers: sdk/usdk/account/login answers the account server's login
 * (an auth code of the sign-in SDK in "code", "<kind>:<who>") with the account it names, made on
 * its first login, and the game server's login (that account's "user_id" and "token") with the
 * game's open id and access token. An account is real-name verified when its phone was verified
 * here before (verifyPhone).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The account paths and their memory. */
public final class AccountRoutes {
    private static final Map<String, Account> BY_CODE = new HashMap<>();
    private static final Map<Long, Account> BY_ID = new HashMap<>();
    private static final Map<String, Integer> VERIFIED_PHONES = new HashMap<>();

    private AccountRoutes() {
    }

    /** One account: who it is, its login token and its real-name state. */
    private static final class Account {
        long userId;
        long passportUid;
        int userType;
        String mobile;
        String token;
        boolean gameLoggedIn;
        String sdkOpenId;
    }

    static void install(PlatformServer server) {
        server.route("/sdk/usdk/account/login", AccountRoutes::login);
    }

    /** Records that the phone's owner passed real-name verification, with the age type it gave. */
    public static synchronized void verifyPhone(String phone, int ageType) {
        VERIFIED_PHONES.put(phone, ageType);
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
        Account account = BY_CODE.get(code);
        if (account == null) {
            account = new Account();
            account.userId = 100001 + BY_ID.size();
            account.passportUid = 500001 + BY_ID.size();
            account.userType = Integer.parseInt(request.param("user_type"));
            account.mobile = code.startsWith("mobile:") ? code.substring(colon + 1) : "";
            BY_CODE.put(code, account);
            BY_ID.put(account.userId, account);
        }
        account.token = UUID.randomUUID().toString();
        Integer ageType = VERIFIED_PHONES.get(account.mobile);
        JsonObject user = new JsonObject();
        user.addProperty("user_id", account.userId);
        user.addProperty("passport_uid", account.passportUid);
        user.addProperty("token", account.token);
        user.addProperty("user_type", account.userType);
        user.addProperty("nickname", "user" + account.userId);
        user.addProperty("mobile", account.mobile);
        user.addProperty("is_verified", ageType != null);
        user.addProperty("age_type", ageType != null ? ageType : 0);
        user.addProperty("login_time", System.currentTimeMillis());
        return PlatformServer.ok(user.toString());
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
        JsonObject data = new JsonObject();
        data.addProperty("sdk_open_id", account.sdkOpenId);
        data.addProperty("access_token", UUID.randomUUID().toString());
        data.addProperty("create_time", System.currentTimeMillis() / 1000);
        data.addProperty("is_verified", VERIFIED_PHONES.containsKey(account.mobile));
        data.addProperty("is_new_user", newUser);
        data.addProperty("nickname", "user" + account.userId);
        return PlatformServer.ok(data.toString());
    }
}
