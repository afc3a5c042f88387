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
 * Also the identity check (real name and guardian, the age from the id number), the profile
 * (nickname, avatar), the VIP status and the devices each user is logged in on.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
        installProfileRoutes(server);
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
    public static synchronized PlatformServer.Answer autoLogin(PlatformServer.Request request) {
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
        loggedInOn(account.userId, request.param("bd_did"));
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

    // ---- identity (real name, guardian), profile, VIP status and logged-in devices ----

    /** A user's real-name state: the name and id number given, the age type, the pending ticket. */
    private static final class Identity {
        String name;
        String idNumber;
        int ageType;
        boolean verified;
        String ticket;
        String guardianName;
    }

    /** A user's profile as the account server keeps it. */
    private static final class Profile {
        String nickname;
        String avatarUrl;
    }

    /** One device a user is logged in on. */
    private static final class Device {
        String name;
        long loginTime;
    }

    private static final Map<Long, Identity> IDENTITIES = new HashMap<>();
    private static final Map<Long, Profile> PROFILES = new HashMap<>();
    private static final Map<Long, Map<String, Device>> DEVICES = new HashMap<>();
    /** The uploaded avatar pictures by their token. */
    private static final Map<String, byte[]> AVATARS = new HashMap<>();
    /** The age type of an adult; a minor's is the age in whole years, which the plug-in warns. */
    public static final int ADULT = 100;

    private static void installProfileRoutes(PlatformServer server) {
        server.route("/sdk/usdk/identity/verify/v2", AccountRoutes::verifyIdentity);
        server.route("/sdk/usdk/identity/query", AccountRoutes::queryIdentity);
        server.route("/sdk/usdk/account/user_info", AccountRoutes::userInfo);
        server.route("/sdk/usdk/account/modify_nickname", AccountRoutes::modifyNickname);
        server.route("/sdk/usdk/account/upload_avatar", AccountRoutes::uploadAvatar);
        server.route("/sdk/usdk/account/avatar", AccountRoutes::avatar);
        server.route("/sdk/usdk/account/update_avatar", AccountRoutes::updateAvatar);
        server.route("/sdk/usdk/account/login_status", AccountRoutes::loginStatus);
        server.route("/sdk/usdk/account/login_devices", AccountRoutes::loginDevices);
        server.route("/sdk/usdk/account/logout_device", AccountRoutes::logoutDevice);
    }

    /** Records that the user logged in on another device as well. */
    public static synchronized void loggedInOn(long userId, String bdDid, String name) {
        Device device = new Device();
        device.name = name;
        device.loginTime = System.currentTimeMillis() / 1000;
        DEVICES.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(bdDid, device);
    }

    private static void loggedInOn(long userId, String bdDid) {
        if (bdDid != null) {
            loggedInOn(userId, bdDid, "Android " + bdDid);
        }
    }

    /**
     * The real-name steps: "self" checks the name and id number and verifies the user (a minor also
     * gets a ticket for the guardian), "guardian" checks that the guardian is another adult,
     * "confirm" with the ticket ends the guardian's steps.
     */
    private static synchronized PlatformServer.Answer verifyIdentity(PlatformServer.Request request) {
        Account account = signedIn(request);
        if (account == null) {
            return PlatformServer.error(-1004, "The login has expired, please log in again");
        }
        Identity identity = IDENTITIES.computeIfAbsent(account.userId, id -> new Identity());
        String step = String.valueOf(request.param("step"));
        String name = request.param("real_name");
        String idNumber = request.param("identity_number");
        if ("self".equals(step)) {
            if (identity.verified) {
                return PlatformServer.error(-1202, "This account is already verified");
            }
            int age = ageOf(name, idNumber);
            if (age < 0) {
                return PlatformServer.error(-1201, "The name and identity number do not match");
            }
            identity.name = name;
            identity.idNumber = idNumber;
            identity.ageType = age >= 18 ? ADULT : age;
            PlatformServer.Answer done = verified(account, identity);
            if (age >= 18) {
                return done;
            }
            identity.ticket = UUID.randomUUID().toString();
            return PlatformServer.ok(realNameInfo(identity, identity.name, "guardian").toString());
        }
        if (identity.ticket == null || !identity.ticket.equals(request.param("ticket"))) {
            return PlatformServer.error(-1201, "The verification ticket is invalid");
        }
        if ("guardian".equals(step)) {
            if (ageOf(name, idNumber) < 18 || idNumber.equalsIgnoreCase(identity.idNumber)) {
                return PlatformServer.error(-1201, "The guardian must be another adult");
            }
            identity.guardianName = name;
            return PlatformServer.ok(realNameInfo(identity, name, "confirm").toString());
        }
        if ("confirm".equals(step) && identity.guardianName != null) {
            return verified(account, identity);
        }
        return PlatformServer.error(-1201, "The guardian has not been verified");
    }

    private static PlatformServer.Answer verified(Account account, Identity identity) {
        identity.verified = true;
        identity.ticket = null;
        VERIFIED.put(account.who, identity.ageType);
        return PlatformServer.ok(realNameInfo(identity, identity.name, "done").toString());
    }

    private static synchronized PlatformServer.Answer queryIdentity(PlatformServer.Request request) {
        Account account = signedIn(request);
        Identity identity = account == null ? null : IDENTITIES.get(account.userId);
        if (identity == null || !identity.verified) {
            return PlatformServer.error(-1201, "This account is not verified");
        }
        return PlatformServer.ok(realNameInfo(identity, identity.name, "done").toString());
    }

    private static JsonObject realNameInfo(Identity identity, String maskedName, String step) {
        JsonObject info = new JsonObject();
        info.addProperty("real_name_mask", maskedName.charAt(0) + "*".repeat(maskedName.length() - 1));
        info.addProperty("identity_code_mask", identity.idNumber.charAt(0) + "*".repeat(16) + identity.idNumber.charAt(17));
        info.addProperty("age_type", identity.ageType);
        info.addProperty("step", step);
        info.addProperty("ticket", identity.ticket);
        return info;
    }

    /**
     * The age in whole years of the owner of an 18-character id number (birth date at 7..14,
     * ISO 7064 check character last); -1 for a missing name or an invalid number.
     */
    private static int ageOf(String name, String idNumber) {
        if (name == null || name.trim().isEmpty() || idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    /** The account whose "user_id" and account "token" the request carries. */
    private static Account signedIn(PlatformServer.Request request) {
        String userId = request.param("user_id");
        Account account = userId == null ? null : BY_ID.get(Long.parseLong(userId));
        return account != null && account.token.equals(request.param("token")) ? account : null;
    }

    private static Profile profileOf(Account account) {
        return PROFILES.computeIfAbsent(account.userId, id -> new Profile());
    }

    private static synchronized PlatformServer.Answer userInfo(PlatformServer.Request request) {
        Account account = playing(request);
        if (account == null) {
            return PlatformServer.error(-1001, "Not logged in");
        }
        Profile profile = profileOf(account);
        JsonObject user = new JsonObject();
        user.addProperty("mobile", account.mobile);
        user.addProperty("avatar_url", profile.avatarUrl);
        user.addProperty("is_default_avatar", String.valueOf(profile.avatarUrl == null));
        user.addProperty("nickname", profile.nickname != null ? profile.nickname : "user" + account.userId);
        user.addProperty("is_default_nickname", profile.nickname == null);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "success");
        answer.add("userInfo", user);
        return PlatformServer.Answer.json(answer.toString());
    }

    private static synchronized PlatformServer.Answer modifyNickname(PlatformServer.Request request) {
        Account account = playing(request);
        String nickname = request.param("nickname");
        if (account == null) {
            return PlatformServer.error(-1001, "Not logged in");
        }
        if (nickname == null || nickname.trim().isEmpty() || nickname.length() > 20) {
            return PlatformServer.error(-1301, "A nickname has 1 to 20 characters");
        }
        profileOf(account).nickname = nickname;
        return PlatformServer.ok("{}");
    }

    /** Keeps an uploaded picture (base64 in "avatar") and answers its token. */
    private static synchronized PlatformServer.Answer uploadAvatar(PlatformServer.Request request) {
        String avatar = request.param("avatar");
        if (playing(request) == null) {
            return PlatformServer.error(-1001, "Not logged in");
        }
        if (avatar == null || avatar.isEmpty()) {
            return PlatformServer.error(-1302, "No picture was given");
        }
        String token = UUID.randomUUID().toString();
        AVATARS.put(token, Base64.getDecoder().decode(avatar));
        JsonObject data = new JsonObject();
        data.addProperty("avatar_token", token);
        return PlatformServer.ok(data.toString());
    }

    /** An uploaded picture, by its token. */
    private static synchronized PlatformServer.Answer avatar(PlatformServer.Request request) {
        byte[] picture = AVATARS.get(request.param("token"));
        return picture == null ? new PlatformServer.Answer(404, "text/plain", new byte[0])
                : new PlatformServer.Answer(200, "image/jpeg", picture);
    }

    /** Makes an uploaded picture (its token in "avatar_uri") the user's avatar, served from here. */
    private static synchronized PlatformServer.Answer updateAvatar(PlatformServer.Request request) {
        Account account = playing(request);
        String avatarUri = request.param("avatar_uri");
        if (account == null) {
            return PlatformServer.error(-1001, "Not logged in");
        }
        if (!AVATARS.containsKey(avatarUri)) {
            return PlatformServer.error(-1302, "No avatar was given");
        }
        profileOf(account).avatarUrl = PlatformServer.get().url() + "sdk/usdk/account/avatar?token=" + avatarUri;
        return PlatformServer.ok("{}");
    }

    /**
     * The VIP state of the user: the level the gift server keeps (0 at first, as nothing is bought
     * here), each level 100 experience above the one before, the experience at its level's mark.
     */
    private static synchronized PlatformServer.Answer loginStatus(PlatformServer.Request request) {
        JsonObject answer = new JsonObject();
        Account account = playing(request);
        if (account == null) {
            answer.addProperty("success", false);
            answer.addProperty("error_code", -1001);
            return PlatformServer.Answer.json(answer.toString());
        }
        JsonObject vip = new JsonObject();
        int level = GiftRoutes.vipLevel(account.userId);
        vip.addProperty("level", level);
        vip.addProperty("experience", level * 100);
        vip.addProperty("current_lowest_experience", level * 100);
        vip.addProperty("next_level_experience", level * 100 + 100);
        vip.addProperty("next_level", true);
        answer.addProperty("success", true);
        answer.add("vip_info", vip);
        return PlatformServer.Answer.json(answer.toString());
    }

    private static synchronized PlatformServer.Answer loginDevices(PlatformServer.Request request) {
        Account account = playing(request);
        if (account == null) {
            return PlatformServer.error(-1001, "Not logged in");
        }
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, Device> entry : DEVICES.getOrDefault(account.userId, new LinkedHashMap<>()).entrySet()) {
            JsonObject device = new JsonObject();
            device.addProperty("name", entry.getValue().name);
            device.addProperty("bd_did", entry.getKey());
            device.addProperty("is_current", entry.getKey().equals(request.param("device_id")));
            device.addProperty("login_time", entry.getValue().loginTime);
            devices.add(device);
        }
        JsonObject list = new JsonObject();
        list.add("devices", devices);
        return PlatformServer.ok(list.toString());
    }

    private static synchronized PlatformServer.Answer logoutDevice(PlatformServer.Request request) {
        Account account = playing(request);
        Map<String, Device> devices = account == null ? null : DEVICES.get(account.userId);
        if (devices == null || devices.remove(request.param("bd_did")) == null) {
            return PlatformServer.error(-1, "No such device is logged in");
        }
        return PlatformServer.ok("{}");
    }
}
