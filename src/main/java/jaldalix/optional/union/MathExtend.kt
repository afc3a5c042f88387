package jaldalix.optional.union

import java.math.BigDecimal
import java.math.RoundingMode

/** Decimal arithmetic on numbers written as text. */
object MathExtend {
    /** The number rounded half up to the given decimals ("12.345", 2 → "12.35"). */
    @JvmStatic
    fun round(value: String, decimals: Int): String {
        return BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString()
    }
}
