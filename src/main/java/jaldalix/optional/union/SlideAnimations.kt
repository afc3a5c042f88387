package jaldalix.optional.union

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/** The drawer page's entry: forward from the left edge (landscape), backward up from the bottom (portrait). */
object SlideAnimations {
    private const val DURATION = 250L

    @JvmStatic
    fun forward(): Animation = slide(-1f, 0f)

    @JvmStatic
    fun backward(): Animation = slide(0f, 1f)

    private fun slide(fromX: Float, fromY: Float): Animation {
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = DURATION
        return animation
    }
}
