/*
 * Verification result: Gson reads the RealNameInfo payload from "data", while code, message and
 * isSuccess come from BaseResponse.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo;
import com.google.gson.annotations.SerializedName;

public class VerifyResponse extends BaseResponse {

    @SerializedName("data")
    public RealNameInfo data;
}
