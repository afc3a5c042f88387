/*
 * Posts integer-valued form fields to sdk/account/visitor_login, relative to the Retrofit base
 * URL, optionally adding common params. The UserInfoResponse2 reply arrives as LiveData wrapping
 * an ApiResponse.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import java.util.Map;

public interface VisitorLoginApi {
    @FormUrlEncoded
    @POST("sdk/account/visitor_login")
    LiveData<ApiResponse<UserInfoResponse2>> visitorLogin(@AddCommonParam boolean addCommonParams, @FieldMap Map<String, Integer> params);
}
