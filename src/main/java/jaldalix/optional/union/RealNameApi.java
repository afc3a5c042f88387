/*
 * Declares the two endpoints for real-name verification in Retrofit style. verifyIdentity posts
 * the given params as a form-encoded body, with a flag passed through @AddCommonParam, and returns
 * a Call the caller enqueues; queryIdentity sends token and user_id as query parameters and
 * returns its result wrapped in LiveData rather than a Call.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.optional.union.account.api.RealNameInfo;

import java.util.Map;

public interface RealNameApi {

    @FormUrlEncoded
    @POST("/sdk/usdk/identity/verify/v2")
    Call<VerifyResponse> verifyIdentity(@AddCommonParam boolean addCommonParam,
                                        @FieldMap Map<String, Object> params);

    @GET("sdk/usdk/identity/query")
    LiveData<ApiResponse<Response<RealNameInfo>>> queryIdentity(
            @Query("token") String token,
            @Query(value = "user_id", encoded = false)  String userId);
}
