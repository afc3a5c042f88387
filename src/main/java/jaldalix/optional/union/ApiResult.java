/*
 * Gson envelope of a server reply: a numeric code, a message and an AccessTokenData payload.
 * isSuccess is true only when code is 0.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiResult {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public AccessTokenData data;

    public boolean isSuccess() {
        return code == 0;
    }

}
