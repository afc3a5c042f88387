/*
 * Maps one entry of login_list through Gson: app name, avatar URL, login time, nickname, passport
 * and user ids, and user type.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public class UserAccountInfo {
    @SerializedName("app_name")
    public String appName;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("login_time")
    public long loginTime;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("passport_uid")
    public long passportUid;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("user_type")
    public int userType;
}
