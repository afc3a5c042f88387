package jaldalix.optional.union;

import android.os.SystemClock;

/**
 * Drops taps that follow an accepted tap too closely.
 */
public final class ClickGuard {
    private static long lastClick;

    private ClickGuard() {
    }

    /** True when the last accepted tap was less than ms ago (on a clock that has not restarted); else this tap is accepted. */
    public static synchronized boolean isBlocked(long ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now >= lastClick && now - lastClick < ms) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
