package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

/**
 * The account server's profile calls: the user's profile, a new nickname, a picture's upload, a new avatar.
 */
public interface ProfileApi {
    @GET("sdk/usdk/account/user_info")
    LiveData<ApiResponse<UserInfoResponse>> fetchUserInfo(@AddCommonParam boolean addCommonParams);

    @FormUrlEncoded
    @POST("sdk/usdk/account/modify_nickname")
    LiveData<ApiResponse<BaseResponse>> modifyNickname(@AddCommonParam boolean addCommonParams, @Field("nickname") String nickname);

    /** Uploads a picture (base64) for the user's next avatar; the answer holds its token. */
    @FormUrlEncoded
    @POST("sdk/usdk/account/upload_avatar")
    Call<AvatarResponse> uploadAvatar(@AddCommonParam boolean addCommonParams, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("sdk/usdk/account/update_avatar")
    LiveData<ApiResponse<BaseResponse>> updateAvatar(@AddCommonParam boolean addCommonParams, @Field("avatar_uri") String avatarUri);
}
