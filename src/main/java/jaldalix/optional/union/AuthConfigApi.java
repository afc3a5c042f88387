/*
 * Declares a GET call to the config path that sends the map as query parameters and returns the
 * response body as a String.
 */
package jaldalix.optional.union;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

public interface AuthConfigApi {
    String HOST_URL =  "https://ib.service.example";
    String CONFIG_PATH = "/client_auth/js_sdk/config/v1/";
    
    @GET(CONFIG_PATH)
    Call<String> fetchConfig(@QueryMap Map<String, String> query);
}
