/*
 * Copies a selection flag onto the filter button: the text view screen_text and the image view
 * screen_img inside the anchor both get isSelected set to the given value, and both are looked up
 * again on every call.
 */
package jaldalix.optional.union

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ScreenFilterBinder(private val anchor: View) : DrawerTabController.ScreenFilterListener {

    override fun onSelectedChanged(isSelected: Boolean): Unit {
        if (isSelected) {
            anchor.findViewById<TextView>(R.id.screen_text).isSelected = true
            anchor.findViewById<ImageView>(R.id.screen_img).isSelected = true
        } else {
            anchor.findViewById<TextView>(R.id.screen_text).isSelected = false
            anchor.findViewById<ImageView>(R.id.screen_img).isSelected = false
        }
    }
}
