/*
 * Mirrors the drawer's screen-filter selection onto the screen_text label and screen_img icon
 * inside the view that createDrawerView passes in.
 */
package jaldalix.optional.union

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.volcengine.zeus.transform.ZeusTransformUtils

class ScreenSelectListener(private val view: View) : DrawerTabController.ScreenFilterListener {
    override fun onSelectedChanged(isSelected: Boolean) {
        // Both children always receive the same flag, so they never disagree.
        if (isSelected) {
            view.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.screen_text, "id", "screen_text")).isSelected = true
            view.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.screen_img, "id", "screen_img")).isSelected = true
        } else {
            view.findViewById<TextView>(ZeusTransformUtils.mapRes(R.id.screen_text, "id", "screen_text")).isSelected = false
            view.findViewById<ImageView>(ZeusTransformUtils.mapRes(R.id.screen_img, "id", "screen_img")).isSelected = false
        }
    }
}
