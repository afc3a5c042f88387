/*
 * Turns the nickname-change response into exactly one callback call: success only when the HTTP
 * call succeeded and the body reports success, otherwise an error chosen by how far the response
 * got.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.edit

import android.arch.lifecycle.Observer
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

internal class NicknameResultObserver(private val callback: AccountEditor.EditCallback<String>, private val nickname: String)
        : Observer<ApiResponse<BaseResponse>> {
    override fun onChanged(response: ApiResponse<BaseResponse>?) {
        handleResponse(response)
    }

    private fun handleResponse(response: ApiResponse<BaseResponse>?) {
        val result = response != null && response.isSuccessful() &&
                response.body?.isSuccess ?: false

        val body = if (response != null) response.body else null
        // Branch order matters. A null response gives -1, a body reporting failure gives its own
        // code and message, and a response without a body falls to the HTTP status code and error
        // message.
        when {
            result -> callback.onSuccess(nickname)
            response == null -> callback.onError(-1, "unknown error")
            body != null -> callback.onError(body.code, body.message)
            else -> callback.onError(response.httpStatusCode, response.errorMessage)
        }
    }
}
