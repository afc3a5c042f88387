package jaldalix.optional.union

import android.os.SystemClock

/** Drops a second tap that comes too soon after the first. */
object ClickGuard {
    private var lastClick = 0L

    /** True when the last tap was less than interval ms ago (on a clock that has not restarted); else this tap counts. */
    @JvmStatic
    fun isFastClick(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now >= lastClick && now - lastClick < interval) {
            return true
        }
        lastClick = now
        return false
    }
}
