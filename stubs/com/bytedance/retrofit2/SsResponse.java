/* Stand-in for the host network library's response. */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

/** An HTTP response: its code, its parsed body (null when the call failed), url and headers. */
public class SsResponse<T> {
    private final int code;
    private final T body;
    private final String url;
    private final List<Header> headers;

    public SsResponse(int code, T body) {
        this(code, body, null, null);
    }

    public SsResponse(int code, T body, String url, List<Header> headers) {
        this.code = code;
        this.body = body;
        this.url = url;
        this.headers = headers;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The raw response: the url answered and the HTTP status. */
    public Raw raw() {
        return new Raw(url, code);
    }

    public List<Header> headers() {
        return headers;
    }

    /** The url and status of a response. */
    public static final class Raw {
        private final String url;
        private final int status;

        Raw(String url, int status) {
            this.url = url;
            this.status = status;
        }

        public String getUrl() {
            return url;
        }

        public int getStatus() {
            return status;
        }
    }
}
