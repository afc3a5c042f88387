/* Stand-in for the JS-bridge SDK's indexed bridge method. */
package com.bytedance.sdk.bridge;

import java.lang.reflect.Method;

/** One bridge method: the method, the name pages call, who may call it, SYNC or ASYNC, its params. */
public class SubscriberMethodInfo {
    public final Method method;
    public final String name;
    public final String privilege;
    public final String sync;
    public final SubscriberParamInfo[] params;

    public SubscriberMethodInfo(Method method, String name, String privilege, String sync, SubscriberParamInfo[] params) {
        this.method = method;
        this.name = name;
        this.privilege = privilege;
        this.sync = sync;
        this.params = params;
    }
}
