package jaldalix.optional.union

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The drawer's slide: in from the screen's left edge when it shows, back out when it hides.
 */
object AnimationFactory {
    private const val DURATION = 250L

    @JvmStatic
    fun createShowAnimation(): Animation = slide(-1f, 0f)

    @JvmStatic
    fun createHideAnimation(): Animation = slide(0f, -1f)

    private fun slide(fromX: Float, toX: Float): Animation {
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = DURATION
        animation.fillAfter = true
        return animation
    }
}
