/* Stand-in for the crash SDK's report entity: a JSON body, for one entry or an assembled batch. */
package com.bytedance.crash.entity;

import org.json.JSONObject;

/** A report entity; g() is its body. */
public class ab {
    private final JSONObject body;

    public ab(JSONObject body) {
        this.body = body;
    }

    public JSONObject g() {
        return body;
    }
}
