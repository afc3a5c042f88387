/* Stand-in for the host network library's async callback. */
package com.bytedance.retrofit2;

/** The end of an enqueued call: a response, or the failure that stopped it. */
public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
