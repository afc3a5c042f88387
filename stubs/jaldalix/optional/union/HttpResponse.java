/* Stand-in for the sign-in SDK's HTTP response. */
package jaldalix.optional.union;

import java.util.List;

/** The url answered, its status, headers and body. */
public class HttpResponse {
    public final String url;
    public final int status;
    public final List<HttpHeader> headers;
    public final String body;

    public HttpResponse(String url, int status, List<HttpHeader> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
