package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;

import java.util.List;

/**
 * Where and when the stored accounts last logged in, asked of the account server by their tokens.
 */
public interface LoginInfoRepository {
    LiveData<Resource<LoginListResponse>> fetchLoginInfos(List<String> tokens);
}
