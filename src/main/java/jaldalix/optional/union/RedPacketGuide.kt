package jaldalix.optional.union

/** Whether the user has seen the red-packet tab's guide animation in this process. */
object RedPacketGuide {
    @Volatile
    private var consumed = false

    fun setGuideConsumed(consumed: Boolean) {
        this.consumed = consumed
    }
}
