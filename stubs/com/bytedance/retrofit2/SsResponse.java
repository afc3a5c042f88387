/* Stand-in for the host network library's response. */
package com.bytedance.retrofit2;

/** An HTTP response: its code and its parsed body (null when the call failed). */
public class SsResponse<T> {
    private final int code;
    private final T body;

    public SsResponse(int code, T body) {
        this.code = code;
        this.body = body;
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
}
