/* Stand-in for the JS-bridge SDK's lazy config, which the host supplies through BridgeService. */
package com.bytedance.sdk.bridge;

/** The app's ids the bridge's auth request sends. */
public interface ae {
    /** The app id. */
    String a();

    /** The app version. */
    String b();

    /** The device id. */
    String c();

    /** The access key of the auth rules. */
    String d();
}
