/*
 * Supplies a user-info response as LiveData for a given numeric user type.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

public interface UserTypeSource {
    LiveData<Resource<UserInfoResponse2>> getByUserType(int userType);
}
