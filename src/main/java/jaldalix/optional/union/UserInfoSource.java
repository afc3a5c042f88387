/*
 * Declares how callers list, look up, save and remove stored accounts. The lookup takes a bare
 * user id, while save and delete take the full UserInfoData record.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.List;

/**
 * Account storage operations. Every result arrives asynchronously as LiveData wrapping a Resource.
 */
public interface UserInfoSource {

    LiveData<Resource<CaptchaResponse>> getUserById(long userIds);

    LiveData<Resource<UserInfoResponse2>> deleteUserInfo(UserInfoData infoData);

    LiveData<Resource<List<UserInfoData>>> getAllUsers();

    LiveData<Resource<UserInfoData>> saveUserInfo(UserInfoData infoData);

}
