/*
 * Binds each MenuItem to a row built from the drawer's menu layout. The title always shows, the
 * notice text shows only when the row's dot is on and it has a notice resource, and the red dot
 * shows whenever showUpdateDot is set. Tapping a row runs that item's own onClick.
 */
package jaldalix.optional.union

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The user center's menu rows; a row's notice and red dot show while it has news. */
class MenuAdapter(private val items: List<MenuItem>) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        MenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.union_drawer_item_menu, parent, false))

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_menu_title).setText(item.titleRes)
        val notice = view.findViewById<TextView>(R.id.tv_menu_notice)
        /**
         * A noticeRes of 0 means no notice, so a row with its dot on but noticeRes 0 shows the red
         * dot alone.
         */
        if (item.showUpdateDot && item.noticeRes != 0) {
            notice.setText(item.noticeRes)
            notice.visibility = View.VISIBLE
        } else {
            notice.visibility = View.GONE
        }
        view.findViewById<View>(R.id.view_menu_red_dot).visibility = if (item.showUpdateDot) View.VISIBLE else View.GONE
        view.setOnClickListener { item.onClick() }
    }

    override fun getItemCount(): Int = items.size
}
