/*
 * Once mode 64 arrives, filterInfo returns a copy with count 0 and no extra.
 */
package jaldalix.optional.union

class InfoFilter : InfoInterceptor {
    private var blocked = false

    override fun onModeChanged(mode: Int) {
        // Other modes never clear the block; only reset does.
        if (mode == 64) blocked = true
    }

    override fun filterInfo(info: DeviceInfo): DeviceInfo =
        if (blocked) DeviceInfo(
            info.type,
            0
        ) else info

    override fun reset() {
        blocked = false
    }
}
