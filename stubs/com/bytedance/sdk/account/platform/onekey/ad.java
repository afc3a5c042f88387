/* Stand-in for the carrier one-key SDK's event sink (its obfuscated name kept). */
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

/** Receives the SDK's events. */
public abstract class ad {
    public abstract void a(String name, JSONObject json);
}
