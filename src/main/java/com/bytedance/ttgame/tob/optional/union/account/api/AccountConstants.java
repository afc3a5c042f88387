/*
 * Gathers the string keys and numeric codes used by account code: snake_case key names, option and
 * scene codes, the real-name step values and service base addresses. Nested groups cover extra
 * credential slots, device-upgrade scenes, stand-alone phone login and user-info fetching. Fields
 * of an interface are implicitly public static final, so every value here is a compile-time
 * constant inlined into callers. The one exception is ExtraKeys, a nested class whose public
 * static String fields are mutable and stay null until other code assigns them.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

public interface AccountConstants {

    /**
     * Generic numeric options 0 to 4, plus 99 set apart; nothing here ties them to specific
     * meanings.
     */
    int optionZero = 0;
    int optionOne = 1;
    int optionTwo = 2;
    int optionThree = 3;
    int optionFour = 4;
    int optionNinetyNine = 99;
    String userId = "user_id";
    String userType = "user_type";
    String verifyCode = "code";
    String toUserId = "to_user_id";
    String protocolInfo = "protocol_info";
    String token = "token";
    String phone = "phone";
    String password = "password";
    String isSetPassword = "is_setpassword";
    String verifyLogin = "verify_login";
    String identifyId = "identify_Id";
    String loginStatus = "login_status";
    String ticket = "ticket";
    String operateInfo = "operate_info";
    String protocolFromUsercenter = "protocol_from_usercenter";
    String netType = "net_type";

    String isSwitchAccount = "is_switch_account";

    String gsdkVisitorLoginNotInMore = "gsdk_visitor_login_not_in_more";

    String isShowMoreLoginWay = "is_show_more_login_way";

    String isCheckBind = "is_check_bind";

    String verifyTicket = "verify_ticket";

    String countdownTime = "countdown_time";

    String profileKey = "profile_key";
    String riskAuthWay = "risk_auth_way";

    String needTicket = "need_ticket";

    /**
     * 错误码
     */
    String errorCode = "error_code";

    /**
     * Unlike the two API base strings further down, this value has no trailing slash, so callers
     * joining paths must add one.
     */
    String csHost = "https://support.service.example";

    String verifyFromUsercenter = "verify_from_usercenter";

    String userInfo = "user_info";

    String isVisitor = "is_visitor";
    String allowClose = "allow_close";
    String allowBack = "allow_back";

    String hint = "hint";

    String exit = "exit";
    String realNameAuth = "real_name_auth";
    String curfew = "curfew";
    String loginFail = "login_fail";
    String warning = "warning";
    String curfewBeginTime = "curfew_begin_time";
    String curfewEndTime = "curfew_end_time";
    String isFromHealth = "is_from_health";
    String enterFrom = "enter_from";
    String popupWindowId = "popup_window_id";
    String verifyName = "verify_name";
    String verifyType = "verify_type";
    String visitorNotFirstLogin = "visitor_not_first_login";
    String realNameMask = "real_name_mask";
    String guardianNameMask = "guardian_name_mask";
    String idNumberMask = "id_number_mask";

    // 实名认证步骤的取值
    String stepSelf = "self";
    /**
     * These four step strings equal what RealNameStep.toValue returns and fromValue accepts, so
     * the enum and these constants convert both ways.
     */
    String stepGuardian = "guardian";
    String stepConfirm = "confirm";
    String stepDone = "done";

    String isAutoLoginEnable = "is_auto_login_enable";

    String isAutoLogin = "is_auto_login";

    /**
     * Both API bases end in a slash, so relative paths can be appended without adding a separator.
     */
    String gsdkHost = "https://api.service.example/";
    String bsdkHost = "https://backup.service.example/";

    String isPwdLogin = "is_pwd_login";

    String isLogin = "is_login";

    String isSwitch = "is_switch";

    String isOpenUserCenter = "is_open_user_center";

    String isNeedShouBack = "is_need_shou_back";

    String unicom = "unicom";

    String telecomV2 = "telecom_v2";

    String mobile = "mobile";

    String visitorSdkOpenId = "visitor_sdk_o_id";

    /**
     * Unlike every other member here, these fields are neither final nor initialised. Readers must
     * expect null until some code sets them at runtime.
     */
    class ExtraKeys {
        public static String slotA;
        public static String slotB;
        public static String slotC;
        public static String slotD;
        public static String slotE;
        public static String slotF;
        public static String slotG;
        public static String slotH;
        public static String slotI;
        public static String slotJ;
        public static String slotK;
        /** The carriers' one-key login credentials, from the account settings' app config. */
        public static String cmAppId;
        public static String cmAppKey;
        public static String cuAppId;
        public static String cuAppKey;
        public static String ctAppId;
        public static String ctAppSecret;
        /** The Douyin client key used when the Douyin login type holds none. */
        public static String douyinClientKey;
    }

    interface DeviceUpgradeKeys {
        String deviceUpgradeScene = "device_upgrade_scene";

        String isDeviceUpgrade = "is_device_upgrade";

        String forceNotClose = "force_not_close";

        /**
         * Device-upgrade scene codes run from -1 to 3 and are implicit constants like the rest of
         * this interface.
         */
        int sceneMinusOne = -1;
        int sceneZero = 0;
        int sceneOne = 1;
        int sceneTwo = 2;
        int sceneThree = 3;
    }

    interface StandAlonePhoneKeys {
        String isStandAlonePhoneLogin = "is_stand_alone_phone_login";
        String standAlonePhoneLoginToken = "stand_alone_phone_login_token";
        String standAlonePhoneLoginTokenExpired = "stand_alone_phone_login_token_expired";
        String standAloneSdkOpenId = "stand_alone_sdk_open_id";
        String standAlonePhoneLoginHint = "stand_alone_phone_login_hint";
    }

    /**
     * userInfoKey holds the same "user_info" string as the top-level userInfo key, so either
     * constant names the same field. timeoutMillis of 3000 is three seconds.
     */
    interface UserInfoKeys {
        String userInfoKey = "user_info";
        long timeoutMillis = 3000;
        int count = 1;
    }
}
