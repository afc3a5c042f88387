/* Stand-in for the JS-bridge SDK's service, which the host registers when it has one. */
package com.bytedance.sdk.bridge.api;

import com.bytedance.sdk.bridge.ae;

/** Gives the bridge the app's ids. */
public interface BridgeService {
    ae initBridgeLazyConfig();
}
