package com.bytedance.ttgame.tob.optional.union.update.api;

/**
 * Compile-time constants; callers inline these values, so changing them needs dependents rebuilt.
 */
public final class UpdateApiInfo {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.union.update.api";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "tob";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "2.1.0.2";
}
