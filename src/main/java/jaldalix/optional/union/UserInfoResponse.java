/*
 * Response that extends BaseResponse with a nested UserInfo2 of profile fields, which Gson maps
 * from snake_case names.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse extends BaseResponse {
    public UserInfo2 userInfo;

    public static class UserInfo2 {
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("avatar_url")
        public String avatarUrl;
        /**
         * isDefaultAvatar is a String while isDefaultNickname is a boolean, so the two flags are
         * read differently.
         */
        @SerializedName("is_default_avatar")
        public String isDefaultAvatar;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("is_default_nickname")
        public boolean isDefaultNickname;

    }
}
