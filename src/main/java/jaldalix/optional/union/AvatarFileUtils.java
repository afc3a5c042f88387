package jaldalix.optional.union;

import android.net.Uri;

import java.io.File;

/**
 * The url an avatar kept on this device shows under.
 */
public final class AvatarFileUtils {
    private AvatarFileUtils() {
    }

    public static String toAvatarUrl(File file) {
        return Uri.fromFile(file).toString();
    }
}
