/*
 * Fetches a gift list through GiftRepository.getMyGifts, but only when loadMyGifts is called,
 * since nothing loads at construction. Each response reaches handleResponse, which puts usable
 * data into giftLiveData and otherwise posts a localized network or unknown-error string to
 * errorEvent. The UI watches both through the getters.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftInfo

import jaldalix.optional.union.GiftRepository
import jaldalix.optional.union.ApiUtils
import jaldalix.optional.union.ResourceIds

class MyGiftViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = GiftRepository()
    
    private val giftLiveData = MutableLiveData<GiftInfo>()
    private val errorEvent = SingleLiveEvent<String>()

    /**
     * The getter exposes the mutable type, so callers can also set values on it.
     */
    fun getGiftLiveData(): MutableLiveData<GiftInfo> = giftLiveData

    fun getErrorEvent(): SingleLiveEvent<String> = errorEvent

    /**
     * loadAll defaults to false and is passed unchanged to getMyGifts; every call attaches a
     * further observer that is not tied to a lifecycle.
     */
    fun loadMyGifts(loadAll: Boolean = false) {
        repository.getMyGifts(loadAll).observeForever { apiResponse ->
            handleResponse(apiResponse)
        }
    }

    private fun handleResponse(response: ApiResponse<Response<GiftInfo>>) {
        val result = ApiUtils.getData(response)
        // Data is published only when the response counts as successful and also carries non-null
        // data.
        if (ApiUtils.isSuccess(response) && result != null) {
            giftLiveData.value = result
        } else {
            if (ApiUtils.isNetworkError(response)) {
                errorEvent.value = getApplication<Application>().getString(ResourceIds.StringRes.union_drawer_error_network)
            } else {
                errorEvent.value = getApplication<Application>().getString(ResourceIds.StringRes.union_drawer_error_unknown)
            }
        }
    }
}
