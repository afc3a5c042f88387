/*
 * Gives a detail screen one gift's details by passing each fetchGift call to its own
 * GiftRepository and returning that LiveData without observing it, so the caller must observe it
 * to receive the response.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDetail

import jaldalix.optional.union.GiftRepository

class GiftDetailViewModel(app: Application) : AndroidViewModel(app) {
    
    private val repository = GiftRepository()

    fun fetchGift(giftId: Int): LiveData<ApiResponse<Response<GiftDetail>>> {
        return repository.getGiftDetail(giftId)
    }
}
