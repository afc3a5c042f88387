/* Stand-in for the Douyin open SDK's configuration: the app's client key. */
package com.bytedance.sdk.open.douyin;

/** The client key the app was given by Douyin. */
public class DouYinOpenConfig {
    final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
