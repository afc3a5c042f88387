package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

/**
 * Sets the logged-in user's avatar on the account server.
 */
public final class AvatarRepository {
    public static final AvatarRepository instance = new AvatarRepository();

    private AvatarRepository() {
    }

    public LiveData<ApiResponse<BaseResponse>> updateAvatar(String avatarUri) {
        return ProfileEditRepository.api().updateAvatar(true, avatarUri);
    }
}
