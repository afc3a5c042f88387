/* Stand-in for the host framework's network helpers (the part the plug-in calls). */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import java.util.Map;

/** The host's common request params and the handlers that add to them. */
public interface INetUtils {
    void addCommonParamsHandler(ICommonParamsHandler handler);

    /** The url with the common params (and the handlers' params) appended to its query. */
    String addCommonParams(String url, boolean isApi, Map<String, String> extra);

    Map<String, String> getCustomParams();
}
