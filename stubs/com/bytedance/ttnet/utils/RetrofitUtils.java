/* Stand-in for the network library's service factory: the host's network client. */
package com.bytedance.ttnet.utils;

import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/** API interfaces on a base url. */
public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    public static <T> T createOkService(String baseUrl, Class<T> api) {
        return ServiceManager.getService(IRetrofitService.class).getRetrofit(baseUrl).create(api);
    }
}
