/* Stand-in for the crash SDK's file places (carried under the plug-in's package). */
package jaldalix.optional.union;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** Where the SDK keeps alog crash markers and upload requests, and names for new requests. */
public final class CrashPathUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private CrashPathUtils() {
    }

    public static File getAlogCrashDir(Context context) {
        return new File(context.getFilesDir(), "npth/alog_crash");
    }

    /** A new upload request's file name: time and a counter, ".req". */
    public static String newFileName() {
        return System.currentTimeMillis() + "-" + COUNT.incrementAndGet() + ".req";
    }
}
