package jaldalix.optional.union

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A page's filter list (e.g. this game / all games), dropped down in the page's tab container: the
 * header button opens and closes it, a tap on an item selects it, closes the list and runs the
 * item's action. The filter listener hears whether the list is open.
 */
class DrawerTabController(private val container: ViewGroup, private val context: Context) {

    /** Runs when its item is selected. */
    interface OnTabSelectListener {
        fun onTabSelected()
    }

    /** Runs when its item is selected. */
    interface DrawerAction {
        fun execute()
    }

    /** Hears the list open (true) and close (false). */
    interface ScreenFilterListener {
        fun onSelectedChanged(isSelected: Boolean)
    }

    /** One item: its title and what selecting it does. */
    class DrawerItem private constructor(val title: String, val action: () -> Unit) {
        constructor(title: String, listener: OnTabSelectListener) : this(title, { listener.onTabSelected() })
        constructor(title: String, action: DrawerAction) : this(title, { action.execute() })
    }

    private var items: List<DrawerItem?> = emptyList()
    private var selected = 0
    private var listView: LinearLayout? = null
    private var screenFilterListener: ScreenFilterListener? = null

    fun setTabs(list: List<DrawerItem?>, selectedIndex: Int) = setItems(list, selectedIndex)

    /** Shows the items (closed), the one at selectedIndex selected; no action runs. */
    fun setItems(list: List<DrawerItem?>, selectedIndex: Int) {
        items = list
        selected = selectedIndex
        listView?.let { container.removeView(it) }
        val view = LinearLayout(context)
        view.orientation = LinearLayout.VERTICAL
        view.setBackgroundColor(context.resources.getColor(R.color.union_drawer_bg))
        view.visibility = View.GONE
        list.forEachIndexed { index, item ->
            val row = TextView(context)
            row.text = item?.title
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(48, 0, 48, 0)
            row.minHeight = context.resources.getDimensionPixelSize(R.dimen.union_drawer_row_height)
            row.setOnClickListener { select(index) }
            view.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        container.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        listView = view
        paintSelection()
    }

    fun getSelectedIndex(): Int = selected

    fun selectedIndex(): Int = selected

    private fun isShowing(): Boolean = listView?.visibility == View.VISIBLE

    /** Opens the list, or closes it when open. */
    fun toggle() {
        show(!isShowing())
    }

    fun close() {
        show(false)
    }

    /** The listener hears the list's state now and each change. */
    fun setScreenFilterListener(listener: ScreenFilterListener?) {
        screenFilterListener = listener
        listener?.onSelectedChanged(isShowing())
    }

    private fun select(index: Int) {
        selected = index
        paintSelection()
        close()
        items.getOrNull(index)?.action?.invoke()
    }

    private fun show(open: Boolean) {
        listView?.visibility = if (open) View.VISIBLE else View.GONE
        screenFilterListener?.onSelectedChanged(open)
    }

    private fun paintSelection() {
        val view = listView ?: return
        for (i in 0 until view.childCount) {
            (view.getChildAt(i) as TextView).setTextColor(context.resources.getColor(
                if (i == selected) R.color.union_drawer_text_color_checked else R.color.union_drawer_text_color_unchecked))
        }
    }
}
