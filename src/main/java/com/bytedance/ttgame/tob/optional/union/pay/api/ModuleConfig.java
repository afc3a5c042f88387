/*
 * Compile-time build constants for this module: a release build with debug off, library code
 * 10000, and version name 2.1.0.2.
 */
package com.bytedance.ttgame.tob.optional.union.pay.api;

public final class ModuleConfig {
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.pay.api";
    public static final String BUILD_TYPE = "release";
    public static final boolean isDebug = false;
    public static final String SDK_NAME = "tob";
    public static final int LIBRARY_VERSION_CODE = 10000;
    public static final String VERSION_NAME = "2.1.0.2";

}
