/*
 * Generic request interface used by AccountConfigImpl's HttpClient. Each method takes its full URL
 * and header list per call and returns the raw body as a String, so the caller does any parsing.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

public interface HttpApi {
    @POST
    @FormUrlEncoded
    Call<String> postRequest(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @HeaderList List<Header> headerList,
            @FieldMap Map<String, String> fields
    );

    /**
     * AccountConfigImpl passes null for queryParams and extraInfo, so any query must already be
     * inside url.
     */
    @GET
    Call<String> getRequest(
            @AddCommonParam boolean addCommonParams,
            @Url String url,
            @QueryMap Map<String,String> queryParams,
            @HeaderList List<Header> headerList,
            @ExtraInfo Object extraInfo
    );
}
