/* Stand-in for the sign-in SDK's login answer: success with an auth code, or the error (with the
 * profile key of a third-party account that has to bind a phone first). */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.api.VipInfo;
import com.google.gson.annotations.SerializedName;

/** The auth code the account server takes, or the error code and message. */
public class AccountResponse extends AccountData {
    @SerializedName("success")
    public boolean success;
    @SerializedName("auth_code")
    public String authCode;
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_message")
    public String errorMessage;
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("message")
    public String message;
    @SerializedName("vip_info")
    public VipInfo vipInfo;
    @SerializedName("error_detail")
    public String errorDetail;
    /** The key of a third-party account that has to bind a phone before it logs in. */
    @SerializedName("profile_key")
    public String profileKey;

    public boolean isSuccess() {
        return success;
    }
}
