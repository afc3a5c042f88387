/* Stand-in for the JS-bridge SDK's generated index of a library's bridge methods (BridgeIndex_<name>). */
package com.bytedance.sdk.bridge;

import java.util.Map;

/** Finds the bridge module class that has a method, and that class's methods. */
public interface SubscriberIndex {
    /** Adds the methods of the class that has the method named name. */
    void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> infoMap, String name);

    /** Adds each method name with the class that has it. */
    void getSubscriberClassMap(Map<String, Class<?>> classNameMap);
}
