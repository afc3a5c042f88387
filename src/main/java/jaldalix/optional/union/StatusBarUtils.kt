package jaldalix.optional.union

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window

/** The status bar: drawing under it, its height, hiding it. */
object StatusBarUtils {
    /** Lets the activity's content run under a transparent status bar. */
    fun setup(context: Context?) {
        val window = (context as? Activity)?.window ?: return
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    /** The status bar's height in px (0 when the system does not say). */
    fun getStatusBarHeight(context: Context): Number {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Hides the status bar. */
    fun applyFullscreen(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
