/*
 * Shows a drawer page listing the current user's login devices. onViewCreated shows a loading
 * state, attaches a vertical RecyclerView to an adapter backed by the devices list, records a
 * start time, and observes the account service's device request with this fragment as lifecycle
 * owner. DevicesObserver turns each response into content, an empty view or an error toast, and
 * reports the elapsed time or a failure code with the user id. Views are found through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.DeviceList
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.account.api.LoginDevice

class DeviceManagerFragment : BaseDrawerFragment() {

    /**
     * The adapter holds this exact list, and the observer refills it in place, so it must stay the
     * same instance.
     */
    private val devices = ArrayList<LoginDevice>()
    private val adapter = UnionDeviceAdapter(devices)

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_device_manager

    override fun getTitle(): String = UnionCoreData.getInstance().context.getString(R.string.union_drawer_user_center_device_manager_title)

    override fun onViewCreated(view: View) {
        showLoading()
        val recyclerView = findCachedViewById(R.id.rv_device_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        // Success reports the response time minus this value; for example, a start of 1000 and a
        // response at 1350 give 350 ms.
        val startTime = System.currentTimeMillis()
        val service = ServiceManager.getService(IAccountService::class.java)
        service.getLoginDevices().observe(this, DevicesObserver(service, startTime))
    }

    override fun getPageName(): String = "dev_admin"

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view of the fragment's root once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null here means either not looked up yet or not found, so the lookup is tried again.
        var cached = viewCache!![id]
        if (cached == null) {
            // With no root view, null is returned and nothing is cached.
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops views from a destroyed hierarchy being returned after the view
        // is recreated.
        clearViewCache()
    }

    inner class DevicesObserver(service: IAccountService, private val startTime: Long) : Observer<ApiResponse<Response<DeviceList>>> {

        private val service: IAccountService = service

        override fun onChanged(it: ApiResponse<Response<DeviceList>>?) {
            handleResponse(it);
        }

        fun handleResponse(response: ApiResponse<Response<DeviceList>>?) {
            val responseTime = System.currentTimeMillis()
            val user = service.getUserInfo()
            // 0 is reported when no user info is available.
            val userId: Long = user?.getUserId() ?: 0L
            if (ApiUtils.isSuccess(response)) {  // 成功之后的业务逻辑
                val deviceList = response?.body?.data
                if (null != deviceList) {
                    // An empty list shows the empty view and leaves the previously shown entries
                    // in the list.
                    if (deviceList.devices.isNotEmpty()) {
                        showContent()
                        // Clearing before adding replaces the old entries instead of appending to
                        // them.
                        devices.clear()
                        devices.addAll(deviceList.devices)
                        adapter.notifyDataSetChanged()
                    } else {
                        showEmptyView()
                    }
                } else {
                    showEmptyView()
                }
                // This is reported for every successful response, including empty ones.
                StatsReporter.reportSuccess(responseTime - startTime, userId)
            } else {
                showEmptyView()
                if (ApiUtils.isNetworkError(response)) {
                    CustomToast.showToast(context, R.string.union_drawer_error_network)
                    // Network failures report the fixed code -3000 with the response's error
                    // message.
                    StatsReporter.reportFailure(-3000,
                        response?.errorMessage, userId)
                } else {
                    // Only body code -1003 shows the server's own message; other failures get
                    // generic text.
                    if (response?.body != null && response.body.code == -1003) {
                        CustomToast.showToast(context, response.body.msg)
                        StatsReporter.reportFailure(response.body?.code ?: -1, response.errorMessage, userId)
                    } else {
                        CustomToast.showToast(context, R.string.union_drawer_error_unknown)
                        // -1 is reported when there is no body code.
                        StatsReporter.reportFailure(response?.body?.code ?: -1, response?.errorMessage, userId)
                    }
                }
            }
        }
    }
}
