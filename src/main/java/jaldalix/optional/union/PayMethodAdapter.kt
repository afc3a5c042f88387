/*
 * Lists the channels of a PayConfig.ChannelConfig as radio rows for the cashier. Setting
 * selectedIndex redraws the list, so only the row at that index is checked, or none at -1 or an
 * index out of range.
 */
package jaldalix.optional.union

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import com.bytedance.ttgame.tob.optional.union.pay.api.PayChannel

/**
 * The cashier's pay channels, one row each with its name and whether it is the chosen one
 * (selectedIndex, -1 none).
 */
class PayMethodAdapter(private val context: Context, private val config: PayConfig.ChannelConfig) : BaseAdapter() {

    var selectedIndex = -1
        set(value) {
            // notifyDataSetChanged makes getView run again for the shown rows, which moves the
            // check mark.
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = config.channels.size

    override fun getItem(position: Int): PayConfig.ChannelConfig.Channel = config.channels[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.union_sdk_pay_core_item_pay_method, parent, false)
        // Any channel other than CHANNEL_WECHAT gets the Alipay label, so any further channel from
        // the cloud setting shows the Alipay name.
        view.findViewById<TextView>(R.id.tv_pay_method_name).setText(
            if (getItem(position).channel == PayChannel.CHANNEL_WECHAT) R.string.union_sdk_pay_core_channel_wechat
            else R.string.union_sdk_pay_core_channel_alipay)
        view.findViewById<RadioButton>(R.id.rb_pay_method).isChecked = position == selectedIndex
        return view
    }
}
