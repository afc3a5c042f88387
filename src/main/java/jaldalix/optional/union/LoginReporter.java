/*
 * Turns login, logout, real-name, tips, account-update and play-session happenings into JSON
 * payloads and hands each to Tracker.getInstance().sendEvent under a fixed event name. The earlier
 * methods build their JSONObject by hand from the shared key constants, while the later group
 * passes alternating keys and values to track, which pairs them up. Some fields come from the
 * caller and others from AccountSession at call time. The ByCode variants first turn a platform
 * code into a login-way name through PlatformHelper, and reportLoginFailedByCode chains into
 * reportLoginResultFailed, so it emits two events per call.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds analytics payloads for login, real-name and account flows and hands each to Tracker
 * under a fixed event name. Every method catches JSONException itself and only prints it, so a
 * reporting failure never reaches the caller. The event is then skipped, except in
 * reportLoginFailedByCode.
 */
public class LoginReporter {
    public static final String SCENE_PAY = "pay";
    public static final String SCENE_USER_CENTER = "usercenter";
    public static final String SCENE_TIPS = "tips";
    public static final String SCENE_OTHER = "other";
    public static final String SCENE_MAIN = "main";
    public static final String SCENE_UPDATE = "update";
    public static final String SCENE_AUTH = "auth";

    /**
     * KEY_ACTION and KEY_ACTION_VALUE hold the same string, so a payload built with either
     * constant ends up with the same action key.
     */
    public static final String KEY_ACTION = "action";
    public static final String EVENT_SEND_AUTHCODE = "send_authcode";
    public static final String EVENT_DEVICE_BIND_SHOW = "device_bind_show";
    public static final String EVENT_LOGIN_REQUEST = "login_request";
    public static final String EVENT_LOGIN_RESULT = "login_result";
    public static final String EVENT_LOGIN_WINDOW = "login_window";
    public static final String EVENT_LOGIN_WINDOW_CANCEL = "login_window_cancel";
    public static final String KEY_WINDOW_TYPE = "window_type";

    public static final int LOGIN_WAY_DEFAULT = 0;
    public static final int LOGIN_WAY_PHONE = 1;
    public static final int LOGIN_WAY_EMAIL = 2;
    public static final int LOGIN_WAY_THIRD_PARTY = 3;
    public static final int LOGIN_WAY_QUICK = 4;
    public static final int LOGIN_WAY_DOUYIN = 5;
    public static final int LOGIN_WAY_WECHAT = 6;
    public static final int LOGIN_WAY_QQ = 7;

    public static final String EVENT_ACCOUNT_UPDATE_START = "account_update_start";
    public static final String EVENT_ACCOUNT_UPDATE_RESULT = "account_update_result";
    public static final String EVENT_TIMESTAMP_AFTER_INITED = "timestamp_after_inited";

    public static final String EVENT_PLAY_SESSION = "play_session";
    public static final String KEY_PLAY_DURATION = "duration";

    public static final String EVENT_NAME_VERIFY_CLICK = "name_verify_click";
    public static final String EVENT_NAME_VERIFY_REQUEST = "name_verify_request";
    public static final String EVENT_NAME_VERIFY_RESULT = "name_verify_result";
    public static final String EVENT_NAME_GUARDIAN_VERIFY_PAGE_SHOW = "name_guardian_verify_page_show";
    public static final String EVENT_DEV_DELETE = "dev_delete";
    public static final String EVENT_TREATY_CLICK = "treaty_click";
    public static final String EVENT_TIPS_SHOW = "tips_show";
    public static final String EVENT_TIPS_ACTION = "tips_action";
    public static final String EVENT_LOGOUT = "logout";
    public static final String EVENT_PHONEAUTO_LOGIN_WINDOW_EXIT = "phoneauto_login_window_exit";
    public static final String KEY_EXIT_TYPE = "exit_type";
    /**
     * ACCOUNT_SOURCE_LOCAL is compared with loginPlatformCode in reportLoginSucceeded, where a
     * code equal to it forces the main account type.
     */
    public static final int ACCOUNT_SOURCE_LOCAL = 1;
    public static final int ACCOUNT_SOURCE_REMOTE = 2;


    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_IS_ONE_CLICK_LOGIN = "is_one_click_login";
    public static final String KEY_PHONE_LOGIN_TYPE = "phone_login_type";

    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String KEY_ACCOUNT_TYPE = "account_type";
    /**
     * Values written under account_type: 0 for a main account and 1 for a sub account, chosen from
     * a caller flag or, in the login result reports, from the login type.
     */
    public static final int ACCOUNT_TYPE_MAIN = 0;
    public static final int ACCOUNT_TYPE_SUB = 1;
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_LOGOUT_TYPE = "logout_type";
    public static final String KEY_RESULT = "result";
    public static final String KEY_FAIL_STATUS = "fail_status";
    public static final String KEY_FAIL_MSG = "fail_msg";
    public static final String KEY_PASSPORT_UID = "passport_uid";
    public static final String KEY_SDK_OPEN_ID = "sdk_open_id";
    public static final String KEY_TO_PASSPORT_UID = "to_passport_uid";
    public static final String KEY_ENTER_FROM = "enter_from";

    public static final String KEY_PAGE = "page";
    /**
     * KEY_DURATION and KEY_PLAY_DURATION both spell duration, so play_session and the track-based
     * reports share one duration field name.
     */
    public static final String KEY_DURATION = "duration";
    public static final String KEY_AUTH_TYPE = "auth_type";

    public static final String KEY_TIPS_TYPE = "tips_type";
    public static final String KEY_ACTION_VALUE = "action";

    public static final String KEY_TIMESTAMP = "timestamp";

    public static final String KEY_STEP = "step";

    /**
     * Sends the auth type as a number; the (String, String) overload further down sends the same
     * event name with a step instead, so name_verify_click arrives in two payload shapes.
     */
    public static void reportNameVerifyClick(String enterFrom, int authType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ENTER_FROM, enterFrom);
            jsonObject.put(KEY_AUTH_TYPE, authType);
            Tracker.getInstance().sendEvent(EVENT_NAME_VERIFY_CLICK, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passport uid and SDK open id are read from the AccountSession at call time, so the
     * event carries whichever account the session holds at that moment.
     */
    public static void reportNameVerifyRequest(String enterFrom, String step) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ENTER_FROM, enterFrom);
            jsonObject.put(KEY_STEP, step);
            jsonObject.put(KEY_PASSPORT_UID, AccountSession.getInstance().getUid());
            jsonObject.put(KEY_SDK_OPEN_ID, AccountSession.getInstance().getSdkOpenId());
            Tracker.getInstance().sendEvent(EVENT_NAME_VERIFY_REQUEST, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * fail_status and fail_msg are written even when success is true, so a success event carries
     * whatever failure values the caller passed; uid and open id are read from AccountSession at
     * call time as in the request report.
     */
    public static void reportNameVerifyResult(String enterFrom, boolean success, int failStatus, String failMsg, String step) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ENTER_FROM, enterFrom);
            jsonObject.put(KEY_STEP, step);
            // Only this field reflects the outcome; a reader of the event must check result rather
            // than fail_status.
            jsonObject.put(KEY_RESULT, success ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(KEY_PASSPORT_UID, AccountSession.getInstance().getUid());
            jsonObject.put(KEY_SDK_OPEN_ID, AccountSession.getInstance().getSdkOpenId());
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            Tracker.getInstance().sendEvent(EVENT_NAME_VERIFY_RESULT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The tips type goes in as a JSON number.
     */
    public static void reportTipsShow(int tipsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TIPS_TYPE, tipsType);
            Tracker.getInstance().sendEvent(EVENT_TIPS_SHOW, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportTipsAction(String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ACTION_VALUE, action);
            Tracker.getInstance().sendEvent(EVENT_TIPS_ACTION, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The quick flag is sent as a string, so 1 arrives as "1" under is_fast_login rather than as a
     * JSON number.
     */
    public static void reportLoginShow(int quick, String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_fast_login", String.valueOf(quick));
            jsonObject.put(KEY_PAGE, page);
            Tracker.getInstance().sendEvent("login_show", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportLoginMoreClick(int quick) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_fast_login", String.valueOf(quick));
            Tracker.getInstance().sendEvent("login_more_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the name device when PlatformHelper finds no platform for the code, then hands
     * off to reportLogin with the one-click flag off and an empty phone login type.
     */
    public static void reportLoginByCode(int loginPlatformCode, int errorStatus, String errorMsg) {
        boolean isLoginType = PlatformHelper.getPlatformByCode(loginPlatformCode) != null;
        String loginWay = isLoginType ? PlatformHelper.getPlatformName(loginPlatformCode) : "device";
        reportLogin(loginWay, errorStatus, errorMsg, false, "");
    }

    /**
     * Unlike reportLoginByCode it asks PlatformHelper for the name directly, without the device
     * fallback, and passes an empty position so login_way_position is left out.
     */
    public static void reportLoginByCodeSimple(int loginPlatformCode, int errorStatus) {
        String loginWay = PlatformHelper.getPlatformName(loginPlatformCode);
        reportLogin(loginWay, errorStatus, "", false, "");
    }

    /**
     * Optional fields depend on loginWay: the position is added only when non-empty, and
     * is_one_click_login only for phone or douyin, matched ignoring case. Example: loginWay
     * "Phone", not one-click, phoneLoginType "sms" gives is_one_click_login 0 plus
     * phone_login_type sms; for douyin the phone login type is never written, even when passed.
     */
    public static void reportLogin(String loginWay, int errorStatus, String loginWayPosition, boolean isOneClickLogin, String phoneLoginType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_way", loginWay);
            jsonObject.put("is_fast_login", String.valueOf(errorStatus));
            if (!TextUtils.isEmpty(loginWayPosition)) {
                jsonObject.put("login_way_position", loginWayPosition);
            }

            // Calling equalsIgnoreCase on the literal means a null loginWay skips this block
            // instead of throwing.
            if ("phone".equalsIgnoreCase(loginWay)) {
                if (isOneClickLogin) {
                    jsonObject.put(KEY_IS_ONE_CLICK_LOGIN, 1);
                } else {
                    jsonObject.put(KEY_IS_ONE_CLICK_LOGIN, 0);
                    if (!TextUtils.isEmpty(phoneLoginType)) {
                        jsonObject.put(KEY_PHONE_LOGIN_TYPE, phoneLoginType);
                    }
                }
            }

            if ("douyin".equalsIgnoreCase(loginWay)) {
                if (isOneClickLogin) {
                    jsonObject.put(KEY_IS_ONE_CLICK_LOGIN, 1);
                } else {
                    jsonObject.put(KEY_IS_ONE_CLICK_LOGIN, 0);
                }
            }

            Tracker.getInstance().sendEvent("login", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same device fallback as reportLoginByCode: an unknown platform code is reported as login_way
     * device.
     */
    public static void reportLoginWayClickByCode(int loginPlatformCode) {
        boolean isLoginType = PlatformHelper.getPlatformByCode(loginPlatformCode) != null;
        String loginWay = isLoginType ? PlatformHelper.getPlatformName(loginPlatformCode) : "device";
        reportLoginWayClick(loginWay);
    }

    public static void reportLoginWayClick(String loginWay) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_way", loginWay);
            Tracker.getInstance().sendEvent("login_way_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends login_fail with error_code as a string, then a login_result failure through
     * reportLoginResultFailed, so one call yields two events.
     */
    public static void reportLoginFailedByCode(int platformCode, int errorCode, String errorMsg, String errorDetail) {
        String loginWay = PlatformHelper.getPlatformName(platformCode);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_way", loginWay);
            jsonObject.put(KEY_ERROR_CODE, String.valueOf(errorCode));
            jsonObject.put(KEY_ERROR_MSG, errorMsg);
            // The detail field is added only when errorDetail is neither null nor empty.
            if (!TextUtils.isEmpty(errorDetail)) {
                jsonObject.put("detail", errorDetail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The send sits outside the try, so if a put fails the login_fail event still goes out
        // with the fields added before the failure.
        Tracker.getInstance().sendEvent("login_fail", jsonObject);
        // Platform code 1 counts as the main account and maps to login type 5, the same value
        // reportLoginFailed treats as main; code 3, for example, gives a sub account with login
        // type 4.
        boolean isMain = platformCode == 1;
        int failLoginType = mapLoginWayToCode(platformCode);
        reportLoginResultFailed(isMain, failLoginType, errorCode, errorMsg);
    }

    // Maps a login platform code to the login_type value reported in login results.
    public static int mapLoginWayToCode(int platformCode) {
        // Codes 1 to 4 map to 5, 2, 4 and 3; code 2 and any code outside 1 to 4 both land on 2, so
        // a login_type of 2 does not say which platform it came from.
        switch (platformCode) {
            case 1:
                return 5;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Like the name-verify request, reads uid and open id from AccountSession when called.
     */
    public static void reportNameGuardianVerifyPageShow(String enterFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ENTER_FROM, enterFrom);
            jsonObject.put(KEY_PASSPORT_UID, AccountSession.getInstance().getUid());
            jsonObject.put(KEY_SDK_OPEN_ID, AccountSession.getInstance().getSdkOpenId());
            Tracker.getInstance().sendEvent(EVENT_NAME_GUARDIAN_VERIFY_PAGE_SHOW, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The cast types the null argument as JSONObject so the call binds to the JSONObject form of
     * sendEvent; these two events go out with no payload object at all, unlike
     * reportDeviceBindShow, which sends an empty one.
     */
    public static void reportRealNameVerifyShow() {
        Tracker.getInstance().sendEvent("real_name_verify_show", (JSONObject) null);
    }

    public static void reportRealNameVerifyStart() {
        Tracker.getInstance().sendEvent("real_name_verify_start", (JSONObject) null);
    }

    /**
     * The authorize type is written as given; a null value leaves the key out, as org.json's put
     * removes a key whose value is null.
     */
    public static void reportRealNameVerifySuccess(String authorizeType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authorize_type", authorizeType);
            Tracker.getInstance().sendEvent("real_name_verify_success", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty JSONObject rather than null, so the event has a payload with no fields;
     * onBindDeviceDialogShow produces the same through track.
     */
    public static void reportDeviceBindShow() {
        JSONObject jsonObject = new JSONObject();
        Tracker.getInstance().sendEvent(EVENT_DEVICE_BIND_SHOW, jsonObject);
    }

    /**
     * Registers the failed login with IAppLogService before building the payload, so that call
     * happens even when the event is later dropped. loginType must be a numeric string: "5" gives
     * the main account type and anything else sub, while a non-numeric value such as "abc" throws
     * NumberFormatException at Integer.valueOf, which is caught and skips login_result.
     */
    public static void reportLoginFailed(String loginType, long passportUid, String sdkOpenId, int failStatus, String failMsg) {
        ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).onEventRegister(loginType, false);
        JSONObject jsonObject = new JSONObject();
        try {
            // A null loginType throws here, before the payload is built, and that exception is not
            // caught by this method.
            if (loginType.equals("5")) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);
            }
            // loginType is parsed back to an integer, so login_type is a JSON number even though
            // the parameter is a string.
            jsonObject.put(KEY_LOGIN_TYPE, Integer.valueOf(loginType));
            jsonObject.put(KEY_RESULT, RESULT_FAIL);
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);

            Tracker.getInstance().sendEvent(EVENT_LOGIN_RESULT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as reportLoginFailed with result success, but the main account type is also chosen
     * when loginPlatformCode equals ACCOUNT_SOURCE_LOCAL: loginType "2" with platform code 1 is
     * reported as main, with platform code 2 as sub. The fail fields are still written with the
     * caller's values.
     */
    public static void reportLoginSucceeded(String loginType, int loginPlatformCode, long passportUid, String sdkOpenId, int failStatus, String failMsg) {
        ((IAppLogService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAppLogService.class), IAppLogService.class, "jaldalix.plugin.union")).onEventRegister(loginType, true);
        JSONObject jsonObject = new JSONObject();
        try {
            if (loginType.equals("5") || loginPlatformCode == ACCOUNT_SOURCE_LOCAL) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);
            }
            jsonObject.put(KEY_LOGIN_TYPE, Integer.valueOf(loginType));
            jsonObject.put(KEY_RESULT, RESULT_SUCCESS);
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);
            Tracker.getInstance().sendEvent(EVENT_LOGIN_RESULT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Account, login and logout types are raw ints written unchanged; only result is turned into
     * success or fail.
     */
    public static void reportLogout(int accountType, int loginType, int logoutType, boolean result, int failStatus, String failMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_ACCOUNT_TYPE, accountType);
            jsonObject.put(KEY_LOGIN_TYPE, loginType);
            jsonObject.put(KEY_RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            jsonObject.put(KEY_LOGOUT_TYPE, logoutType);
            Tracker.getInstance().sendEvent(EVENT_LOGOUT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The window type goes in as a plain number, with no account fields.
     */
    public static void reportLoginWindow(int windowType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_WINDOW_TYPE, windowType);
            Tracker.getInstance().sendEvent(EVENT_LOGIN_WINDOW, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * login_type and window_type are fixed at 0 here, and account_type follows the flag.
     * passportUid is a Long, and org.json drops a key put with a null value, so a missing uid
     * leaves passport_uid out.
     */
    public static void reportLoginWindowWithUid(boolean isMainAccount, Long passportUid, String sdkOpenId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isMainAccount) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);
            }
            jsonObject.put(KEY_LOGIN_TYPE, 0);
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);
            jsonObject.put(KEY_WINDOW_TYPE, 0);
            Tracker.getInstance().sendEvent(EVENT_LOGIN_WINDOW, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportPhoneAutoLoginWindowExit(int exitType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_EXIT_TYPE, exitType);
            Tracker.getInstance().sendEvent(EVENT_PHONEAUTO_LOGIN_WINDOW_EXIT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty payload, as in reportDeviceBindShow; with nothing to put, no JSONException can arise.
     */
    public static void reportLoginWindowCancel() {
        JSONObject jsonObject = new JSONObject();
        Tracker.getInstance().sendEvent(EVENT_LOGIN_WINDOW_CANCEL, jsonObject);
    }

    /**
     * Takes uid and open id from the caller rather than from AccountSession.
     */
    public static void reportAccountUpdateStart(long passportUid, String sdkOpenId, String enterFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);
            jsonObject.put(KEY_ENTER_FROM, enterFrom);
            Tracker.getInstance().sendEvent(EVENT_ACCOUNT_UPDATE_START, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries both the current uid and toPassportUid, the account moved to; fail fields are
     * written for successes too.
     */
    public static void reportAccountUpdateResult(boolean result, long passportUid, String sdkOpenId, long toPassportUid, int failStatus, String failMsg, String enterFrom) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);
            jsonObject.put(KEY_TO_PASSPORT_UID, toPassportUid);
            jsonObject.put(KEY_ENTER_FROM, enterFrom);
            Tracker.getInstance().sendEvent(EVENT_ACCOUNT_UPDATE_RESULT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only outcome and failure values are sent; no account ids are attached.
     */
    public static void reportSendAuthcode(boolean result, int failStatus, String failMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_RESULT, result ? RESULT_SUCCESS : RESULT_FAIL);
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            Tracker.getInstance().sendEvent(EVENT_SEND_AUTHCODE, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reportLoginRequest plus uid and open id; a null passportUid leaves passport_uid out.
     */
    public static void reportLoginRequestWithUid(boolean isMainAccount, int loginType, Long passportUid, String sdkOpenId) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isMainAccount) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);
            }
            jsonObject.put(KEY_LOGIN_TYPE, loginType);
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);
            Tracker.getInstance().sendEvent(EVENT_LOGIN_REQUEST, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportLoginRequest(boolean isMainAccount, int loginType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isMainAccount) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);
            }
            jsonObject.put(KEY_LOGIN_TYPE, loginType);
            Tracker.getInstance().sendEvent(EVENT_LOGIN_REQUEST, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the JSON as text instead of sending it; errorMessage is left out when null or empty.
     * Example: (1001, "") yields {"detailErrorCode":1001}, and (1001, "timeout") adds
     * detailErrorMsg.
     */
    public static String buildErrorDetailJson(int errorStatus, String errorMessage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("detailErrorCode", errorStatus);
            if (!TextUtils.isEmpty(errorMessage)) {
                jsonObject.put("detailErrorMsg", errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even after a failed put, so the caller always gets a string, possibly missing
        // fields.
        return jsonObject.toString();
    }

    /**
     * Builds the login_result failure without uid or open id; reportLoginFailedByCode reaches it
     * with its main-account flag and the mapped login type.
     */
    public static void reportLoginResultFailed(boolean isMainAccount, int loginType, int failStatus, String failMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isMainAccount) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);

            }
            jsonObject.put(KEY_LOGIN_TYPE, loginType);
            jsonObject.put(KEY_RESULT, RESULT_FAIL);
            jsonObject.put(KEY_FAIL_STATUS, failStatus);
            jsonObject.put(KEY_FAIL_MSG, failMsg);
            Tracker.getInstance().sendEvent(EVENT_LOGIN_RESULT, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is an int in whatever unit the caller measured; no conversion happens here.
     */
    public static void reportPlaySession(boolean isMainAccount, int loginType, Long passportUid, String sdkOpenId, int duration) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isMainAccount) {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_MAIN);
            } else {
                jsonObject.put(KEY_ACCOUNT_TYPE, ACCOUNT_TYPE_SUB);
            }

            jsonObject.put(KEY_LOGIN_TYPE, loginType);
            jsonObject.put(KEY_PASSPORT_UID, passportUid);
            jsonObject.put(KEY_SDK_OPEN_ID, sdkOpenId);
            jsonObject.put(KEY_PLAY_DURATION, duration);

            Tracker.getInstance().sendEvent(EVENT_PLAY_SESSION, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The reports below are the ones the account screens and flows send under other reporters'
    // names; each sends one event with its values.

    public static void reportAccountFailure(int code, String message, long userId, String platform) {
        // Each track call lists keys and values alternately; the order only affects which value
        // wins if a key is repeated, since a later put replaces an earlier one.
        track("account_fail", "error_code", code, "error_msg", message, "user_id", userId, "platform", platform);
    }

    public static void reportAccountFailure(int code, String message, long userId, String platform, String stage) {
        track("account_fail", "error_code", code, "error_msg", message, "user_id", userId, "platform", platform, "stage", stage);
    }

    /**
     * Told apart from the previous overload only by parameter types: a String second argument
     * selects this one, which carries detail_code and no user id.
     */
    public static void reportAccountFailure(int code, String detailCode, String message, String platform, String stage) {
        track("account_fail", "error_code", code, "detail_code", detailCode, "error_msg", message, "platform", platform, "stage", stage);
    }

    /** A third-party sign-in's answer was refused when traded for a login. */
    public static void reportLoginError(int code, int detailCode, String message, String platform) {
        // stage is fixed to passport_fail and detailCode is an int here, while
        // reportAccountFailure takes it as a string; both end up under account_fail.
        track("account_fail", "error_code", code, "detail_code", detailCode, "error_msg", message, "platform", platform, "stage", "passport_fail");
    }

    /** How long a third-party sign-in's trade for a login took. */
    public static void reportLoginDuration(long duration, String platform) {
        track("passport_login_done", "duration", duration, "platform", platform);
    }

    /**
     * Same event as the (String, int) overload but carries step instead of auth_type; a call with
     * an int second argument goes to the other one.
     */
    public static void reportNameVerifyClick(String enterFrom, String step) {
        track(EVENT_NAME_VERIFY_CLICK, KEY_ENTER_FROM, enterFrom, "step", step);
    }

    /**
     * Takes a primitive userId, so user_id is always written; the Long-taking variant drops the
     * key when its uid is null.
     */
    public static void reportAutoLoginSuccess(long userId, long duration) {
        track("auto_login_success", "user_id", userId, "duration", duration);
    }

    public static void reportAutoLoginSuccessWithType(Long userId, String platform, long duration) {
        track("auto_login_success", "user_id", userId, "platform", platform, "duration", duration);
    }

    public static void reportLoginFailure(int userType, int code, String message, String stage) {
        track("account_login_fail", "user_type", userType, KEY_ERROR_CODE, code, KEY_ERROR_MSG, message, "stage", stage);
    }

    public static void reportBindDeviceCancel(int code, String detailCode, String message, String stage) {
        track("bind_device_cancel", KEY_ERROR_CODE, code, "detail_code", detailCode, KEY_ERROR_MSG, message, "stage", stage);
    }

    public static void reportBindDeviceCancelWithType(int code, String detailCode, String message, String platform, String stage) {
        track("bind_device_cancel", KEY_ERROR_CODE, code, "detail_code", detailCode, KEY_ERROR_MSG, message, "platform", platform, "stage", stage);
    }

    public static void reportSwitchAccountSuccess(long duration, long userId) {
        track("switch_account_success", "duration", duration, "user_id", userId);
    }

    /**
     * Same payload as reportAutoLoginSuccessWithType except that userId is a primitive long.
     */
    public static void reportAutoLoginSuccess(long userId, String platform, long duration) {
        track("auto_login_success", "user_id", userId, "platform", platform, "duration", duration);
    }

    public static void reportLoginSuccess(long userId, String platform, long duration) {
        track("account_login_success", "user_id", userId, "platform", platform, "duration", duration);
    }

    /**
     * A success is still reported with fail_status and fail_msg keys carrying the status and
     * message.
     */
    public static void reportLoginSuccess(int loginWay, int userType, long loginTimestamp, String sdkOpenId, int status, String message) {
        track("game_login_success", "login_way", loginWay, "user_type", userType, "login_time", loginTimestamp,
                KEY_SDK_OPEN_ID, sdkOpenId, KEY_FAIL_STATUS, status, KEY_FAIL_MSG, message);
    }

    public static void reportLoginFailure(int loginWay, long loginTimestamp, String sdkOpenId, int code, String message) {
        track("game_login_fail", "login_way", loginWay, "login_time", loginTimestamp, KEY_SDK_OPEN_ID, sdkOpenId,
                KEY_FAIL_STATUS, code, KEY_FAIL_MSG, message);
    }

    public static void reportSuccess(long userId, String sdkOpenId, long duration) {
        track("login_done", "user_id", userId, KEY_SDK_OPEN_ID, sdkOpenId, "duration", duration);
    }

    /**
     * login_fail is sent from several methods with differing fields; reportLoginFailedByCode
     * writes error_code as a string while these put the int, so the field's JSON type depends on
     * the sender.
     */
    public static void reportFailure(int code, String message) {
        track("login_fail", KEY_ERROR_CODE, code, KEY_ERROR_MSG, message);
    }

    public static void reportFailureForUser(int code, String message, long userId) {
        track("login_fail", KEY_ERROR_CODE, code, KEY_ERROR_MSG, message, "user_id", userId);
    }

    public static void reportFailure(int code, String message, long userId, String platform, String stage) {
        track("login_fail", KEY_ERROR_CODE, code, KEY_ERROR_MSG, message, "user_id", userId, "platform", platform, "stage", stage);
    }

    /**
     * login_error is a separate event from login_fail, and detail_code here is a string.
     */
    public static void reportError(int code, String detailCode, String message, String stage) {
        track("login_error", KEY_ERROR_CODE, code, "detail_code", detailCode, KEY_ERROR_MSG, message, "stage", stage);
    }

    /**
     * auto goes in as a JSON boolean, not as 0 or 1.
     */
    public static void onLoginStart(boolean auto, int loginWay) {
        track("login_start", "auto", auto, "login_way", loginWay);
    }

    public static void onLoginFail(boolean auto, int loginWay, int code, String message) {
        track("login_fail", "auto", auto, "login_way", loginWay, KEY_ERROR_CODE, code, KEY_ERROR_MSG, message);
    }

    public static void trackLoginFail(int code, String message, String stage) {
        track("login_fail", KEY_ERROR_CODE, code, KEY_ERROR_MSG, message, "stage", stage);
    }

    public static void trackLoginSuccess(long userId, long duration) {
        track("login_done", "user_id", userId, "duration", duration);
    }

    /**
     * Only the duration is sent, with no user or platform.
     */
    public static void trackUserInfoFetchTime(long duration) {
        track("user_info_fetched", "duration", duration);
    }

    public static void trackDeviceLoginFail(int code, String message) {
        track("device_login_fail", KEY_ERROR_CODE, code, KEY_ERROR_MSG, message);
    }

    /**
     * visitor is a JSON boolean; a null passportUid leaves passport_uid out.
     */
    public static void onAutoLoginShow(boolean visitor, Long passportUid, String source) {
        track("auto_login_show", "visitor", visitor, KEY_PASSPORT_UID, passportUid, "source", source);
    }

    public static void onAutoLoginStart(boolean visitor, int type, Long passportUid, String source) {
        track("auto_login_start", "visitor", visitor, "type", type, KEY_PASSPORT_UID, passportUid, "source", source);
    }

    /**
     * Mirrors reportLoginFailure with a user type but under auto_login_fail.
     */
    public static void onAutoLoginFail(int userType, int code, String message, String stage) {
        track("auto_login_fail", "user_type", userType, KEY_ERROR_CODE, code, KEY_ERROR_MSG, message, "stage", stage);
    }

    public static void onAutoLoginError(boolean visitor, int type, int code, String message) {
        track("auto_login_error", "visitor", visitor, "type", type, KEY_ERROR_CODE, code, KEY_ERROR_MSG, message);
    }

    public static void onVisitorFound(long passportUid, String sdkOpenId, String enterFrom) {
        track("visitor_found", KEY_PASSPORT_UID, passportUid, KEY_SDK_OPEN_ID, sdkOpenId, KEY_ENTER_FROM, enterFrom);
    }

    public static void onRealNameShow(String enterFrom, int type) {
        track("real_name_show", KEY_ENTER_FROM, enterFrom, "type", type);
    }

    /**
     * No key-value pairs, so track sends an empty object under the same event name as
     * reportDeviceBindShow.
     */
    public static void onBindDeviceDialogShow() {
        track(EVENT_DEVICE_BIND_SHOW);
    }

    public static void onLogout(long duration, long userId) {
        track("logout_done", "duration", duration, "user_id", userId);
    }

    /** Sends the event with its key and value pairs. */
    private static void track(String event, Object... keyValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Stops at the last complete pair, so a trailing key without a value is dropped: ("a",
            // 1, "b") gives {"a":1}. Keys are cast to String, so a non-String key throws
            // ClassCastException, which the catch below does not handle.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                jsonObject.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent after the catch, so a JSONException partway through still sends the pairs added
        // before it.
        Tracker.getInstance().sendEvent(event, jsonObject);
    }
}
