/*
 * Build metadata for this module (package name, build type, flavor, numeric code, debuggable flag
 * and version name), all compile-time constants that callers inline.
 */
package com.bytedance.ttgame.tob.optional.union.account.api;

public final class SdkBuildConfig {
  public static final String packageName = "com.bytedance.ttgame.tob.optional.union.account.api";
  public static final String buildType = "release";
  public static final String flavor = "tob";
  public static final int sdkCode = 10000;
  public static final boolean debuggable = false;
  public static final String versionName = "2.1.0.2";
}
