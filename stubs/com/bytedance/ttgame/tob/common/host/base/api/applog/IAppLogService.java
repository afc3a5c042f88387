/* Stand-in for the host framework's app-log (analytics) service. */
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import org.json.JSONObject;

/** Device ids and the event log of the host app. */
public interface IAppLogService {
    String getDid();

    String getIid();

    String getUserID();

    void onEventRegister(String method, boolean success);

    void onEvent(String event, JSONObject params);
}
