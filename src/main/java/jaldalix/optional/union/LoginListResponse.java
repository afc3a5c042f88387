/*
 * Maps a Gson response whose data object holds login_list, a list of UserAccountInfo entries. The
 * list stays null when the key is absent.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginListResponse extends BaseResponse {
    @SerializedName("data")
    public LoginListData data;

    public static class LoginListData {
        @SerializedName("login_list")
        public List<UserAccountInfo> loginList;
    }
}
