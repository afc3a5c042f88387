/*
 * Contract taking a UserInfoData and returning LiveData of a Resource wrapping UserInfoResponse2
 * for an account check.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

public interface AccountVerifyRepository {

     LiveData<Resource<UserInfoResponse2>> verifyAccount(UserInfoData userInfo);

}
