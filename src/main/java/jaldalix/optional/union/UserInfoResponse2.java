/*
 * Response model that adds a UserInfoData payload, read by Gson from the JSON key "data", to
 * BaseResponse; it is Serializable.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoResponse2 extends BaseResponse implements Serializable {

    @SerializedName("data")
    public UserInfoData data;
}
