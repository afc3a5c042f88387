package jaldalix.optional.union

/** Filters the counts posted to the drawer by the mode the drawer is in. */
interface InfoInterceptor {
    fun onModeChanged(mode: Int)

    fun filterInfo(info: DeviceInfo): DeviceInfo

    fun reset()
}
