/*
 * Finds, for an alog directory and crash time, file paths to upload.
 */
package jaldalix.optional.union;

import java.util.List;

public interface AlogFileFinder {
    List<String> findHotFiles(String alogDir, long crashTime);
}
