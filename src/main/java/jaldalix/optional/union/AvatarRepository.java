package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

/**
 * Uploads and sets the logged-in user's avatar on the account server.
 */
public final class AvatarRepository {
    public static final AvatarRepository instance = new AvatarRepository();

    private AvatarRepository() {
    }

    /** Uploads the picture (base64) that the avatar is to become. */
    public Call<AvatarResponse> uploadAvatar(String avatar) {
        return ProfileEditRepository.api().uploadAvatar(true, avatar);
    }

    public LiveData<ApiResponse<BaseResponse>> updateAvatar(String avatarUri) {
        return ProfileEditRepository.api().updateAvatar(true, avatarUri);
    }
}
