/*
 * Posts form-encoded params to health/update_time, relative to the Retrofit base URL, and reads
 * the reply as an AntiAddictionResponse.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import java.util.Map;

public interface HealthReportApi {
    @FormUrlEncoded
    @POST("health/update_time")
    Call<AntiAddictionResponse> reportHealth(@FieldMap Map<String, Object> params);
}
