/* Stand-in for the host network library's call. */
package com.bytedance.retrofit2;

import java.io.IOException;

/** One request: run now, or queued with its callback on the main thread. */
public interface Call<T> {
    SsResponse<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();
}
