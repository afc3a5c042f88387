/* Stand-in for the crash SDK's crash kinds. */
package com.bytedance.crash;

/** A kind of crash, named as in the SDK's files. */
public enum CrashType {
    LAUNCH("launch"), JAVA("java"), NATIVE("native"), ANR("anr"), DART("dart"), ALL("all");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
