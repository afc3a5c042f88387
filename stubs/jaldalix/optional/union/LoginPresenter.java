/*
 * Stand-in for the sign-in SDK's client: it sends phone codes (into its own inbox, which a test
 * reads with sentCode), checks a code against the last one it sent to that phone, and trades a
 * checked code, the device or a third-party code for an auth code the account server takes
 * ("mobile:<phone>", "device:<device id>", "<platform>:<account>"). A third-party account needs a
 * phone: one whose platform did not share its phone ("+mobile" on the platform's code) and that no
 * phone was bound to yet is refused with NEED_PHONE and a profile key, which bindAccount takes
 * with a checked code. It answers on the main thread.
 */
package jaldalix.optional.union;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The sign-in SDK's client. */
public final class LoginPresenter implements AccountApi {
    static final LoginPresenter INSTANCE = new LoginPresenter();

    /** Error code of a refused request (no phone, wrong code, no token). */
    public static final int ERROR_REFUSED = 1202;
    /** Error code of a third-party account that has to bind a phone first. */
    public static final int NEED_PHONE = 1011;
    /** The code type of a guest upgrade's phone code. */
    private static final int UPGRADE_CODE = 35;

    private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private static final Set<String> BOUND_ACCOUNTS = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    /** A phone was bound to this device's guest (a guest upgrade code, type 35, was checked). */
    private boolean deviceUpgraded;
    private JSONObject config;

    private LoginPresenter() {
    }

    /** The last code sent to the phone, as the phone's inbox shows it; null when none was sent. */
    public static String sentCode(String phone) {
        return SENT_CODES.get(phone);
    }

    /** Sends a 4-digit code to the phone; an empty phone is refused. */
    @Override
    public void sendCode(String phone, int type, Map<String, String> extra, AccountCallback callback) {
        ApiResponse<SendCodeData> response = new ApiResponse<>();
        if (TextUtils.isEmpty(phone)) {
            response.errorMsg = "Please enter a phone number";
            main.post(() -> callback.onError(response, ERROR_REFUSED));
            return;
        }
        SENT_CODES.put(phone, String.format("%04d", random.nextInt(10000)));
        response.data = new SendCodeData();
        response.data.mobile = phone;
        main.post(() -> callback.onSuccess(response));
    }

    /** Logs in with the code sent to the phone: an auth code for the phone, or the refusal. */
    @Override
    public void loginSimple(String phone, int type, String code, String state, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        boolean checked = checkCode(phone, code);
        deviceUpgraded |= checked && type == UPGRADE_CODE;
        answer(checked ? "mobile:" + phone : null, "The code is wrong", callback);
    }

    /**
     * Binds the phone of a checked code to the third-party account of the profile key and answers
     * that account's auth code; without a profile key the phone's own.
     */
    @Override
    public void bindAccount(String phone, String code, String profileKey, int type, String extra, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        if (!checkCode(phone, code)) {
            answer(null, "The code is wrong", callback);
        } else if (TextUtils.isEmpty(profileKey)) {
            answer("mobile:" + phone, null, callback);
        } else {
            BOUND_ACCOUNTS.add(profileKey);
            answer(profileKey, null, callback);
        }
    }

    /** Logs this device in as a guest. */
    @Override
    public void sendRequest(String platform, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        answer("device:" + ServiceManager.getService(IAppLogService.class).getDid(), null, callback);
    }

    /** Trades a third-party platform's auth code (the app named appName) for an auth code. */
    @Override
    public void share(String platform, String appName, String code, String scope, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        thirdParty(platform, code, "No authorization code", callback);
    }

    /** Trades a third-party platform's token (the app named appName) for an auth code. */
    @Override
    public void authorize(String platform, String appName, String token, String scope, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        thirdParty(platform, token, "No authorization token", callback);
    }

    /** Trades a carrier's token for an auth code of its phone. */
    public void fetchUserInfo(String netType, String carrierToken, String platform, String state, Map<String, String> params, BaseAccountCallback callback) {
        AccountResponse response = new AccountResponse();
        if (carrierToken == null || !carrierToken.startsWith("carrier:")) {
            response.errorCode = ERROR_REFUSED;
            response.errorMessage = "No carrier token";
            main.post(() -> callback.onResultWithCode(response, ERROR_REFUSED));
            return;
        }
        response.success = true;
        response.authCode = "mobile:" + carrierToken.substring("carrier:".length());
        main.post(() -> callback.onSuccess(response));
    }

    /** Whether this device is still a guest one: no phone was bound to its guest yet. */
    public void checkDeviceUpgrade(Map<String, String> params, AccountCallback callback) {
        DeviceUpgradeResponse response = new DeviceUpgradeResponse();
        response.success = true;
        response.isVisitor = !deviceUpgraded;
        main.post(() -> callback.onSuccess(response));
    }

    public void applyConfig(JSONObject config) {
        this.config = config;
    }

    private boolean checkCode(String phone, String code) {
        return !TextUtils.isEmpty(phone) && code != null && code.equals(SENT_CODES.get(phone)) && SENT_CODES.remove(phone) != null;
    }

    private void thirdParty(String platform, String platformCode, String refusal, ApiCallback<AccountResponse> callback) {
        if (TextUtils.isEmpty(platformCode)) {
            answer(null, refusal, callback);
            return;
        }
        boolean phoneShared = platformCode.endsWith("+mobile");
        String account = platform + ":" + (phoneShared ? platformCode.substring(0, platformCode.length() - "+mobile".length()) : platformCode);
        if (phoneShared || BOUND_ACCOUNTS.contains(account)) {
            answer(account, null, callback);
            return;
        }
        AccountResponse response = new AccountResponse();
        response.errorCode = NEED_PHONE;
        response.errorMessage = "Bind a phone to this account first";
        response.message = response.errorMessage;
        response.profileKey = account;
        main.post(() -> callback.onError(response, NEED_PHONE));
    }

    private void answer(String authCode, String refusal, ApiCallback<AccountResponse> callback) {
        AccountResponse response = new AccountResponse();
        if (authCode == null) {
            response.errorCode = ERROR_REFUSED;
            response.errorMessage = refusal;
            response.errorMsg = refusal;
            response.message = refusal;
            main.post(() -> callback.onError(response, ERROR_REFUSED));
            return;
        }
        response.success = true;
        response.authCode = authCode;
        main.post(() -> callback.onSuccess(response));
    }

    // The plug-in asks for none of the calls below; they refuse.

    @Override
    public void authorize(String platform, String code, String state, String token, String extra, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        answer(null, "Not supported", callback);
    }

    @Override
    public void login(String platform, int type, String code, String state, String extra, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        answer(null, "Not supported", callback);
    }

    @Override
    public void publish(String platform, String code, String state, String token, Map<String, String> params, ApiCallback<AccountResponse> callback) {
        answer(null, "Not supported", callback);
    }

    @Override
    public void sendAll(Map<String, String> params, ApiCallback<BatchResponse> callback) {
        main.post(() -> callback.onError(new BatchResponse(), ERROR_REFUSED));
    }

    @Override
    public void fetchByCode(String platform, String code, Integer type, DataCallback callback) {
    }

    @Override
    public void fetchByKey(String platform, String key, Map params, DataCallback callback) {
    }

    @Override
    public void fetchData(String platform, int type, Map params, DataCallback callback) {
    }

    @Override
    public void fetchInfo(String platform, int type, Map<String, String> params, InfoCallback callback) {
    }

    @Override
    public void submitRecord(String platform, String code, String state, int type, Map params, RecordCallback callback) {
    }

    @Override
    public void verify(String platform, String code, String state, int type, VerifyCallback callback) {
    }
}
