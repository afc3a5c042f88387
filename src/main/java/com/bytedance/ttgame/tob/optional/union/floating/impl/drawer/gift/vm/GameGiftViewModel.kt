/*
 * Loads a gift list as soon as the view model is created and exposes it to the UI, along with
 * one-off error messages. The repository returns LiveData, and loadGifts subscribes to it with
 * observeForever. Each response goes through handleResponse, which puts good data into
 * giftLiveData or a localized error string into errorEvent. fetchGift only forwards a detail
 * request.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftInfo

import jaldalix.optional.union.GiftRepository
import jaldalix.optional.union.ApiUtils
import jaldalix.optional.union.ResourceIds

class GameGiftViewModel(app: Application) : AndroidViewModel(app) {

    private val repository = GiftRepository()
    
    private val giftLiveData = MutableLiveData<GiftInfo>()
    private val errorEvent = SingleLiveEvent<String>()

    /**
     * Starts the first load during construction, before any UI observer can attach; giftLiveData
     * keeps its latest value, so a later observer still receives it.
     */
    init {
        loadGifts()
    }

    fun getGiftLiveData(): MutableLiveData<GiftInfo> = giftLiveData

    fun getErrorEvent(): SingleLiveEvent<String> = errorEvent

    /**
     * Each call attaches another observer to the LiveData from getGifts, and that observer is not
     * bound to any lifecycle.
     */
    fun loadGifts() {
        repository.getGifts().observeForever { apiResponse ->
            handleResponse(apiResponse)
        }
    }
    
    /**
     * Returns the repository LiveData without observing it, so the caller must observe it to get
     * the detail; this view model's state does not change.
     */
    fun fetchGift(giftId: Int): LiveData<ApiResponse<Response<GiftDetail>>> {
        return repository.getGiftDetail(giftId)
    }

    private fun handleResponse(response: ApiResponse<Response<GiftInfo>>) {
        val result = ApiUtils.getData(response)
        // A successful response with null data also falls into the error branch.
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
