/*
 * Single hook run before a crash marker is written or uploaded.
 */
package jaldalix.optional.union;

public interface CrashPrepareCallback {
    void onCrashPrepare();
}
