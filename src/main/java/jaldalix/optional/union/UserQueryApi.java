package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import java.util.HashMap;

/**
 * The account server's user lookups: the users of a user type, and the user a set of params names.
 */
public interface UserQueryApi {
    @GET("sdk/usdk/account/user_info")
    LiveData<ApiResponse<UserInfoResponse2>> getUserInfo(@AddCommonParam boolean addCommonParams, @QueryMap HashMap<String, Integer> params);

    @GET("sdk/usdk/account/query_user_info")
    LiveData<ApiResponse<UserInfoResponse2>> queryUserInfo(@AddCommonParam boolean addCommonParams, @QueryMap HashMap<String, Object> params);
}
