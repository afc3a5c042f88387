/* Stand-in for the crash SDK's log entry. */
package com.bytedance.crash.entity;

import org.json.JSONObject;

/** One log entry; its body carries its "log_type". */
public class ac extends ab {
    public ac(JSONObject data) {
        super(data);
    }
}
