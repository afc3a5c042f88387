/*
 * Gson response model that adds a data object holding the avatar_token string to the fields of
 * BaseResponse.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class AvatarResponse extends BaseResponse {

    @SerializedName("data")
    public AvatarData data;

    public static class AvatarData {

        @SerializedName("avatar_token")
        public String avatarToken;

    }
}
