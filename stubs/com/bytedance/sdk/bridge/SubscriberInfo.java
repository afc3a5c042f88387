/* Stand-in for the JS-bridge SDK's indexed methods of one bridge module class. */
package com.bytedance.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

/** A bridge module class's methods by name. */
public class SubscriberInfo {
    private final Map<String, SubscriberMethodInfo> methods = new HashMap<>();

    public void putMethodInfo(String name, SubscriberMethodInfo info) {
        methods.put(name, info);
    }

    public SubscriberMethodInfo getMethodInfo(String name) {
        return methods.get(name);
    }
}
