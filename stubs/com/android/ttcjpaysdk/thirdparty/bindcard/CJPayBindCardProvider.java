/* Stand-in for the payment SDK's bind-card module entry: only the host it was started for is read here. */
package com.android.ttcjpaysdk.thirdparty.bindcard;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

/** The bind-card module. */
public class CJPayBindCardProvider {
    public static CJPayHostInfo hostInfo;
}
