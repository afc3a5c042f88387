package jaldalix.optional.union

/** The drawer's orientation codes: 1 portrait, 2 landscape. */
object OrientationHelper {
    @JvmStatic
    fun isPortrait(orientation: Int): Boolean = orientation == 1
}
