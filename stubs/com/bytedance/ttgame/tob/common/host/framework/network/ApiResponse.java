/* Stand-in for the host framework's network result: the HTTP code, the parsed body or the error. */
package com.bytedance.ttgame.tob.common.host.framework.network;

/** One HTTP call's outcome as the host's network client hands it back. */
public class ApiResponse<T> {
    public final int code;
    /** The same HTTP code, under the name the plug-in reads it. */
    public final int httpStatusCode;
    public final T body;
    public final String errorMessage;
    public final Throwable throwable;

    public ApiResponse(int code, T body, String errorMessage, Throwable throwable) {
        this.code = code;
        this.httpStatusCode = code;
        this.body = body;
        this.errorMessage = errorMessage;
        this.throwable = throwable;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
