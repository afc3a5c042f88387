package jaldalix.optional.union;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The account part's settings: the "account" object of the cloud settings, read afresh on each
 * getInstance(); a setting the server does not send keeps the default below.
 */
public class AccountPolicyConfig {
    private static final Gson GSON = new Gson();

    /** 1 shows the health warning after login to a user of age type 0..99. */
    @SerializedName("health_warning_status")
    public int healthWarningStatus;
    @SerializedName("health_warning_hint")
    public String healthWarningHint;
    /** Milliseconds the settings fetch waits after an account's first login. */
    @SerializedName("first_login_delay")
    public int firstLoginDelay;
    /** The device login type used when the user info is refreshed. */
    @SerializedName("login_type")
    public int loginType = 1;
    /** The code reported to health tracking when a session login fails. */
    @SerializedName("failure_code")
    public int failureCode;
    /** The carriers' one-key credentials (cm_app_id ... ct_app_secret). */
    @SerializedName("app_config")
    public JsonObject appConfig;
    @SerializedName("protocol_auto_check")
    public boolean protocolAutoCheck;
    @SerializedName("protocol_required")
    public boolean protocolRequired;
    @SerializedName("captcha_enabled")
    public boolean captchaEnabled;
    @SerializedName("password_enabled")
    public boolean passwordEnabled;
    @SerializedName("third_party_enabled")
    public boolean thirdPartyEnabled;
    @SerializedName("douyin_enabled")
    public boolean douyinEnabled;
    /** How login errors show: -1 the game's scene, 0 by code, 1 a plain toast. */
    @SerializedName("login_error_scene")
    public int loginErrorScene = -1;
    /** Error codes shown through the health toast instead of the plain one. */
    @SerializedName("silent_error_codes")
    public List<Integer> silentErrorCodes = new ArrayList<>();
    @SerializedName("update_interval_minutes")
    public int updateIntervalMinutes = 30;
    /** 1..3 the login screens' modes; 0 the classic login page. */
    @SerializedName("login_mode")
    public int loginMode;
    /** The real-name identification asked for: 1 is the low level. */
    @SerializedName("identify_type")
    public int identifyType;
    /** Phone users log in without the real-name page. */
    @SerializedName("user_type_2_deferred")
    public boolean userType2Deferred;
    @SerializedName("logo")
    public String logo;
    @SerializedName("login_types")
    public List<Integer> loginTypes;
    @SerializedName("user_agreement_url")
    public String userAgreementUrl;
    @SerializedName("privacy_policy_url")
    public String privacyPolicyUrl;
    /** The list of the permissions the game asks for, shown from the drawer's user center. */
    @SerializedName("permission_list_url")
    public String permissionListUrl;
    @SerializedName("child_protect_protocol")
    public String childProtectProtocol;
    @SerializedName("default_agreed")
    public boolean defaultAgreed;
    @SerializedName("stand_alone")
    public boolean standAlone;
    @SerializedName("health_config")
    public JsonObject healthConfig;
    /** The one-key login's own settings, handed to the sign-in SDK. */
    @SerializedName("one_key_config")
    public String configJson;
    @SerializedName("one_key_enabled")
    public boolean loginEnabled;
    /** The cloud features (VIP info of stand-alone users) are on. */
    @SerializedName("cloud_enabled")
    public boolean isEnabled;
    @SerializedName("real_name_tip")
    public String realNameTip;
    @SerializedName("real_name_protocol")
    public String realNameProtocol;

    public static AccountPolicyConfig getInstance() {
        JsonObject account = CloudConfig.getInstance().getValue("account", JsonObject.class);
        return account == null ? new AccountPolicyConfig() : GSON.fromJson(account, AccountPolicyConfig.class);
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public boolean isUserType2Deferred() {
        return userType2Deferred;
    }

    public String getLogoUrl() {
        return logo;
    }

    public List<Integer> getLoginTypes() {
        return loginTypes;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getChildProtectProtocol() {
        return childProtectProtocol;
    }

    public boolean isDefaultAgreed() {
        return defaultAgreed;
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    public JsonObject getHealthConfig() {
        return healthConfig;
    }

    /** Fetches the cloud settings again. */
    public void fetchSettings() {
        CloudConfig.getInstance().init();
    }

    public String getConfigJson() {
        return configJson;
    }

    public boolean isLoginEnabled() {
        return loginEnabled;
    }

    public String tipText() {
        return realNameTip;
    }

    public String protocolContent() {
        return realNameProtocol;
    }
}
