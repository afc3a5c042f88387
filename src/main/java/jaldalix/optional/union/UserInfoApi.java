/*
 * Contract for fetching user info as LiveData-wrapped network resources, either unfiltered or
 * filtered by a parameter map, and for writing back one stored user's data.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.HashMap;

public interface UserInfoApi {

    LiveData<Resource<UserInfoResponse2>> getUserInfoList();

    LiveData<Resource<UserInfoResponse2>> getUserInfoByParams(HashMap<String, Object> parameters);

    void updateUserInfo(UserInfoData userInfoDatas);
}
