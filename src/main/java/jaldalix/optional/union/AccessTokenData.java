/*
 * Holds the access token and SDK open id that Gson reads into an ApiResult's data object.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;

public class AccessTokenData {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("sdk_open_id")
    public String sdkOpenId;
}
