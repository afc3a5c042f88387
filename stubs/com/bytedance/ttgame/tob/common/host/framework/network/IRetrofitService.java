/* Stand-in for the host framework's network service. */
package com.bytedance.ttgame.tob.common.host.framework.network;

/** Hands out a client for a base url. */
public interface IRetrofitService {
    IRetrofit getRetrofit(String baseUrl);
}
