/* Stand-in for the carrier one-key SDK's configuration builder (its obfuscated name kept). */
package com.bytedance.sdk.account.platform.onekey;

/** The three carriers' app ids and keys, and the event sink. */
public class af {
    final ad events;
    String mobileId;
    String mobileKey;
    String unicomId;
    String unicomKey;
    String telecomId;
    String telecomSecret;

    public af(ad events) {
        this.events = events;
    }

    /** China Mobile's app id and key. */
    public af b(String id, String key) {
        mobileId = id;
        mobileKey = key;
        return this;
    }

    /** China Unicom's app id and key. */
    public af c(String id, String key) {
        unicomId = id;
        unicomKey = key;
        return this;
    }

    /** China Telecom's app id and secret. */
    public af a(String id, String secret) {
        telecomId = id;
        telecomSecret = secret;
        return this;
    }
}
