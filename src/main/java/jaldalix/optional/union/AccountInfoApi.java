/*
 * Retrofit declaration of one GET request whose full URL, query map, header list and extra info
 * are all passed per call, with common params optionally added. The reply arrives as LiveData
 * wrapping an ApiResponse of CaptchaResponse.
 */
package jaldalix.optional.union;

import android.arch.lifecycle.LiveData;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import java.util.List;
import java.util.Map;

public interface AccountInfoApi {
    @GET
    LiveData<ApiResponse<CaptchaResponse>> fetchAccountInfo(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @QueryMap Map<String, String> queryParams,
            @HeaderList List<Header> headerList,
            @ExtraInfo Object extraInfo
    );
}
