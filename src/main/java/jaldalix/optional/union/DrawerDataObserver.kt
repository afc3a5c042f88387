/*
 * Warms Glide's image cache for the drawer tabs. Whenever the observed tab response changes, it
 * takes the tab list from the LiveData it was built with and preloads each item's normal and
 * selected icons, so the drawer can later show them without waiting on the network.
 */
package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.TabModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DrawerDataObserver<T>(private val liveData: LiveData<ApiResponse<Response<TabModel>>>)
    : Observer<ApiResponse<Response<TabModel>>> {
    override fun onChanged(response: ApiResponse<Response<TabModel>>?) {
        // A non-null result from the patch proxy means an installed patch handled the call, so the
        // local body is skipped.
        if (PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, "44276744a8e88da87c7be606bbc8d1d2") != null) {
            return
        }
        preloadImages(response)
    }

    fun preloadImages(response: ApiResponse<Response<TabModel>>?) {
        if (PatchProxy.proxy(arrayOf(response), this, patchRedirect, false, "854fc3bf165aee81b60b68f033416269") != null) {
            return
        }
        // The tab data is read from the LiveData held by this observer, not from the response
        // parameter.
        val tabData = liveData.value?.body?.data
        if (tabData != null) {
            // The primary items are used when they hold at least one entry. A null or empty
            // primary list falls back to the other list, and nothing is preloaded if that list is
            // null too.
            val items = if (!tabData.primaryItems.isNullOrEmpty()) tabData.primaryItems else tabData.fallbackItems
            items?.forEach {
                Glide.with(UnionCoreData.getInstance().getContext()).load(it.iconUrl).preload()
                Glide.with(UnionCoreData.getInstance().getContext()).load(it.selectedIconUrl).preload()
            }
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
