/* Stand-in for the push SDK's event log: the push SDK logs through the app's event log, the host's app log here. */
package com.ss.android.message.log;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Push events, sent with their bundle's values as params. */
public final class PushLog {
    private PushLog() {
    }

    /** A value JSON can't hold (NaN, infinity) is left out. */
    public static void onEventV3Bundle(Context context, String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException e) {
                    // left out
                }
            }
        }
        IAppLogService appLog = ServiceManager.getService(IAppLogService.class);
        if (appLog != null) {
            appLog.onEvent(event, json);
        }
    }
}
