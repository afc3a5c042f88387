/* Stand-in for the JS-bridge SDK's indexed parameter of a bridge method. */
package com.bytedance.sdk.bridge;

/** A parameter: the call's context (type 1), or the page's param of that name (type 0). */
public class SubscriberParamInfo {
    public static final int PARAM = 0;
    public static final int CONTEXT = 1;

    public final int type;
    public final Class<?> clazz;
    public final String name;
    public final Object defaultValue;
    public final boolean required;

    public SubscriberParamInfo(int type) {
        this(type, null, null, null, false);
    }

    public SubscriberParamInfo(int type, Class<?> clazz, String name, Object defaultValue, boolean required) {
        this.type = type;
        this.clazz = clazz;
        this.name = name;
        this.defaultValue = defaultValue;
        this.required = required;
    }
}
