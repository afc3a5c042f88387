/*
 * Compile-time constants describing this module's build: a release type with debug off, the SDK
 * name and version, and library and target codes both 21002.
 */
package com.bytedance.ttgame.tob.optional.union.impl;

public final class ModuleConfig {
    public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.impl";
    public static final String BUILD_TYPE = "release";
    public static final boolean isDebug = false;
    public static final String SDK_NAME = "tob";
    public static final int LIBRARY_VERSION_CODE = 21002;
    public static final String VERSION_NAME = "2.1.0.2";

    public static final int TARGET_VERSION_CODE = 21002;
}
