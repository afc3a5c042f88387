/* Stand-in for the carrier one-key SDK's prefetch request (its obfuscated name kept). */
package com.bytedance.sdk.account.platform.onekey;

/** A prefetch with one configuration. */
public class ah {
    final af config;

    public ah(af config) {
        this.config = config;
    }
}
