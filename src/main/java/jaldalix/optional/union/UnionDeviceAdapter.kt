/*
 * Shows a mutable list of login devices in a RecyclerView and lets the user remove any device
 * except the current one. Binding fills each row and attaches a listener that opens a confirmation
 * dialog. Confirming sends a logout request. On success the device is removed from the same list
 * the adapter renders; on failure a toast is shown. The outcome is reported to stats in every
 * case.
 */
package jaldalix.optional.union

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.optional.union.account.api.LoginDevice
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog.RemoveDeviceDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UnionDeviceAdapter(private val deviceList: MutableList<LoginDevice>) :
    RecyclerView.Adapter<UnionDeviceAdapter.DeviceViewHolder>() {

    /**
     * One formatter is shared by every bind, so all rows use the same pattern and locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA)

    /**
     * Finds the row's child views once per inflated row, so binding only sets their contents.
     */
    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val modelText: TextView = view.findViewById(R.id.tv_phone_model)
        private val localTagText: TextView = view.findViewById(R.id.tv_local_tag)
        private val loginTimeText: TextView = view.findViewById(R.id.tv_login_time)
        private val removeText: TextView = view.findViewById(R.id.tv_remove_device)
        private val divider: View = view.findViewById(R.id.divider)

        fun getModelText() = modelText
        fun getLocalTagText() = localTagText
        fun getLoginTimeText() = loginTimeText
        fun getRemoveText() = removeText
        fun getDivider() = divider
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.union_drawer_item_device, viewGroup, false)
        return DeviceViewHolder(view)
    }

    /**
     * Runs for each shown row and again after notifyDataSetChanged; with three devices, positions
     * 0 and 1 show the divider and position 2 hides it.
     */
    override fun onBindViewHolder(viewHolder: DeviceViewHolder, position: Int) {
        val device = deviceList[position]

        viewHolder.getModelText().text = device.deviceName

        // 显示/隐藏本地标签
        viewHolder.getLocalTagText().visibility = if (device.isCurrent) View.VISIBLE else View.GONE

        // 格式化登录时间（秒转毫秒）
        val loginTimeFormatted = dateFormat.format(Date(device.loginTime * 1000L))
        viewHolder.getLoginTimeText().text = viewHolder.itemView.context.getString(R.string.union_drawer_user_center_device_manager_login_time, loginTimeFormatted)

        // 本机设备不显示"移除设备"按钮
        viewHolder.getRemoveText().visibility = if (device.isCurrent) View.GONE else View.VISIBLE

        // 设置移除点击事件
        viewHolder.getRemoveText().setOnClickListener(DeviceRemoveClickListener(viewHolder, this, device, position))

        // 最后一项隐藏 divider
        viewHolder.getDivider().visibility = if (position < deviceList.size - 1) View.VISIBLE else View.GONE
    }

    /**
     * position is fixed at bind time. Removal looks the device up in the current list, so a shrunk
     * list never throws.
     */
    private class DeviceRemoveClickListener(
        private val viewHolder: DeviceViewHolder,
        private val adapter: UnionDeviceAdapter,
        private val loginDevice: LoginDevice,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // 显示确认对话框
            RemoveDeviceDialog(viewHolder.itemView.context) {
                // 防抖，避免重复点击
                if (!ClickGuard.isFastClick(1000)) {
                    // If ClickGuard.isFastClick(1000) reports a fast click, the confirmation sends
                    // nothing; otherwise each result the request emits goes to handleResponse.
                    loginDevice.logoutDevice2().observeForever { response ->
                        handleResponse(response)
                    }
                }
            }.show()
        }

        /**
         * Updates the list or shows a toast first, then reports stats, which every branch reaches.
         */
        private fun handleResponse(response: ApiResponse<Response<Any>>?) {
            when {
                response.isSuccess() -> {
                    // 移除成功，刷新列表
                    val index = adapter.deviceList.indexOfFirst { it === loginDevice }
                    if(index >= 0){
                        adapter.deviceList.removeAt(index)
                        // A full refresh rebinds every row, moving the divider rule onto the new
                        // last row and giving each listener a fresh position.
                        adapter.notifyDataSetChanged()
                    }
                }
                response.isNetworkError() -> {
                    CustomToast.showToast(viewHolder.itemView.context, R.string.union_drawer_error_network)
                }
                else -> {
                    // 远程返回错误
                    val serverError = response?.body
                    // Only code -1003 shows the server's own msg; any other body, or none, gets
                    // the generic unknown-error text.
                    if(serverError != null && serverError.code == -1003){
                        CustomToast.showToast(viewHolder.itemView.context, serverError.msg)
                    }else {
                        CustomToast.showToast(viewHolder.itemView.context, R.string.union_drawer_error_unknown)
                    }
                }
            }

            // 上报埋点
            var errorCode = -1
            // When the response or its body is null, -1 and an empty message are reported.
            var errorMessage = ""
            if (response != null) {
                val serverError = response.body
                if (serverError != null) {
                    errorCode = serverError.code
                    errorMessage = serverError.msg
                }
            }
            // The first argument is 1 for success and 0 otherwise, using the same check as the
            // first branch.
            StatsReporter.reportRemoveDevice(
                if (response.isSuccess()) 1 else 0,
                errorCode,
                errorMessage
            )
        }
    }

    override fun getItemCount(): Int = deviceList.size
}
