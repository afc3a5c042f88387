/* Stand-in for the crash SDK's holder of its worker thread. */
package com.bytedance.crash.runtime;

/** The one worker of the SDK. */
public final class ag {
    private static final ak WORKER = new ak();

    private ag() {
    }

    public static ak b() {
        return WORKER;
    }
}
