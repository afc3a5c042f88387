package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

/** How a server call ended: success, a network failure, or else the server's refusal. */
object ApiUtils {
    /** The call went through and the server answered code 0 (in a Response or a BaseResponse). */
    @JvmStatic
    fun isSuccess(response: ApiResponse<*>?): Boolean {
        val body = response?.body
        return response != null && response.isSuccessful &&
            (body is Response<*> && body.isSuccess || body is BaseResponse && body.isSuccess)
    }

    /** The answer's data (null when the call failed or the answer holds none). */
    @JvmStatic
    fun <T> getData(response: ApiResponse<Response<T>>?): T? = response?.body?.data

    /** The call did not reach the server, or no answer came back. */
    @JvmStatic
    fun isNetworkError(response: ApiResponse<*>?): Boolean = response == null || !response.isSuccessful
}

fun ApiResponse<*>?.isSuccess(): Boolean = ApiUtils.isSuccess(this)

fun ApiResponse<*>?.isNetworkError(): Boolean = ApiUtils.isNetworkError(this)
