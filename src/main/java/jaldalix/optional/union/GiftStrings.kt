package jaldalix.optional.union

/** How the gift pages write their numbers. */
object GiftStrings {
    /** A quantity left, never below 0 (a local claim may count below what the server had). */
    object QuantityFormatter {
        @JvmStatic
        fun format(quantity: Int): String = quantity.coerceAtLeast(0).toString()
    }
}
