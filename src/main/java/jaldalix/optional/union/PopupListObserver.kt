/*
 * Receives the popup list response and, only when both the HTTP call and the body report success
 * and the body has a list, starts preloading its popups through PopupWebViewCache.
 */
package jaldalix.optional.union

import android.arch.lifecycle.Observer
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupListResponse

object PopupListObserver : Observer<ApiResponse<PopupListResponse>> {
    override fun onChanged(response: ApiResponse<PopupListResponse>?) {
        handleResponse(response)
    }

    fun handleResponse(response: ApiResponse<PopupListResponse>?) {
        val data = response?.body
        val popupLists = data?.list
        if (response?.isSuccessful() == true) {
            response.body?.let { body ->
                if (body.isSuccess() && popupLists != null) {
                    // The type 0 preload runs first because it sets preloading before any type 1
                    // load is queued, so type 1 popups that finish early wait for it.
                    PopupWebViewCache.preloadFirstPopup(popupLists)
                    PopupWebViewCache.preloadAllPopups(popupLists)
                }
            }
        }
    }
}
