/*
 * Declares a body-less POST to the popup-list endpoint whose response comes wrapped in ApiResponse
 * and is observed through LiveData.
 */
package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupListResponse

interface PopupListApi {
  @POST("usdk/popups/get_list")
  fun fetchPopupList(): LiveData<ApiResponse<PopupListResponse>>
}
