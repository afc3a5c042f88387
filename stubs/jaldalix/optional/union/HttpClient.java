/* Stand-in for the sign-in SDK's HTTP interface, which the plug-in implements over its network client. */
package jaldalix.optional.union;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The HTTP calls the sign-in SDK makes through its host. */
public interface HttpClient {
    HttpResponse request(int method, String url, Map<String, String> data, String xLogId, String xTtEnv, List<HttpHeader> headers) throws Exception;

    HttpResponse post(int method, String url, Map<String, String> data, List<HttpHeader> headers) throws Exception;

    HttpResponse get(int method, String url, List<HttpHeader> headers) throws Exception;

    int onError(Context context, Throwable tr);
}
