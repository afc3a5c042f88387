package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.optional.union.account.impl.aggregation.SdkUserInfo;

import java.util.Map;

/**
 * The logins post form fields with common params added. Their paths resolve against the Retrofit
 * base URL.
 */
public interface LoginApi {
    @FormUrlEncoded
    @POST("sdk/usdk/account/login")
    LiveData<ApiResponse<UserInfoResponse2>> login(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> params);

    /**
     * The game server's login (on its own domain) with the account server's user id and token;
     * the channel the game was published through goes with it.
     */
    @FormUrlEncoded
    @POST("sdk/usdk/account/login")
    Call<SdkUserInfo> login(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> params, @Field("apk_attribution") String apkAttribution);

    @FormUrlEncoded
    @POST("sdk/usdk/account/auto_login")
    LiveData<ApiResponse<UserInfoResponse2>> autoLogin(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Object> params);

    /**
     * The leading slash makes this path start at the host root. tokens is sent as a single query
     * value.
     */
    @GET("/sdk/usdk/account/login_list")
    LiveData<ApiResponse<LoginListResponse>> fetchLoginList(@AddCommonParam boolean addCommonParams, @Query("tokens") String tokens);
}
