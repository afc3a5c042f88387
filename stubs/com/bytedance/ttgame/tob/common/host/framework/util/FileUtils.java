/* Stand-in for the host framework's file helper. */
package com.bytedance.ttgame.tob.common.host.framework.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** File copies. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies the file; false when it cannot be read or written. */
    public static boolean copyFile(String from, String to) {
        try {
            Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
