/* Stand-in for the host framework's server envelope: {"code", "message", "data"}. */
package com.bytedance.ttgame.tob.common.host.base.api.pojo;

/** A server answer: code 0 is success, data its payload. */
public class Response<T> {
    public int code;
    public String message;
    public T data;

    /** The server's message (the same as message). */
    public String getMsg() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
