/* Stand-in for the host framework's result callback. */
package com.bytedance.ttgame.tob.common.host.framework.callback;

/** One result: success or failure, each with its data. */
public interface ICallback<T> {
    void onSuccess(T data);

    void onFailed(T data);
}
