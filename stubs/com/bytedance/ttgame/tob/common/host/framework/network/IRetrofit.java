/* Stand-in for the host framework's network client. */
package com.bytedance.ttgame.tob.common.host.framework.network;

/** Makes an implementation of an annotated API interface. */
public interface IRetrofit {
    <T> T create(Class<T> api);
}
