/*
 * Fetches the coupon list for a resource type and an optional VIP flag and publishes it through
 * couponsLiveData. loadCoupons observes the request's LiveData forever and hands each response to
 * handleListResponse, which posts either the items or null.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponListData
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponsItem
import jaldalix.optional.union.CouponListApi

class CouponsViewModel(app: Application) : AndroidViewModel(app) {

    private val couponsApi = CouponListApi()
    
    private val couponsLiveData = MutableLiveData<List<CouponsItem>>()

    fun getCouponsLiveData(): MutableLiveData<List<CouponsItem>> {
        return couponsLiveData
    }

    /**
     * Each call adds another permanent observer on a new request, and every one posts to the same
     * LiveData, so the last response to arrive wins.
     */
    fun loadCoupons(resourceRelativeType: Int, useVip: Boolean?) {
        couponsApi.getCouponList(resourceRelativeType, useVip)
            .observeForever(Observer { response: ApiResponse<Response<CouponListData>>? ->
                handleListResponse(response)
            })
    }

    // an empty list is reported as null
    private fun handleListResponse(response: ApiResponse<Response<CouponListData>>?) {
        // Null is also posted for a missing response or body, a failed HTTP call, or any code
        // other than 0; a null data or items list skips this branch and still posts null through
        // the else.
        if (response?.body == null || !response.isSuccessful || response.body?.code != 0
            || response.body?.data?.items?.isEmpty() == true) {
            couponsLiveData.postValue(null)
        } else {
            couponsLiveData.postValue(response.body?.data?.items)
        }
    }
}
