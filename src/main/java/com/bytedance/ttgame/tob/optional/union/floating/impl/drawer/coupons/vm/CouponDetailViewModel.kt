/*
 * Loads one coupon's detail from the network and exposes it as LiveData, and also passes through a
 * result request for a collected coupon. The API client is built once per view model from the
 * Retrofit instance registered for the gsdk domain. fetchDetail subscribes to the request's
 * LiveData with observeForever and funnels each response into detailLiveData, so observers of
 * getDetail see either a detail or null.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponDetailResponse
import jaldalix.optional.union.ApiUtils
import jaldalix.optional.union.CouponApi

class CouponDetailViewModel : ViewModel() {

    private val detailLiveData = MutableLiveData<CouponDetail>()

    fun getDetail(): LiveData<CouponDetail> {
        return detailLiveData
    }

    /**
     * This is built when the view model is constructed, and the cast requires the registered
     * service to implement IRetrofitService.
     */
    private val couponApi: CouponApi = (ServiceManager.getService(
        IRetrofitService::class.java
    ) as IRetrofitService).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
        .create(CouponApi::class.java)

    fun fetchDetail(couponCollectId: Long, couponPackageId: Long, resourceRelativeType: Int) {
        couponApi.getCouponDetail(couponCollectId, couponPackageId, resourceRelativeType)
            .observeForever(Observer { response: ApiResponse<CouponDetailResponse>? ->
                handleDetailResponse(response)
            })
    }

    private fun handleDetailResponse(response: ApiResponse<CouponDetailResponse>?) {
        // Null is posted when the call fails or the body has no detail, so observers must read
        // null as failure; postValue lets the response arrive on any thread.
        val detail = response?.body?.detail
        if (ApiUtils.isSuccess(response) && detail != null) {
            detailLiveData.postValue(detail)
        } else {
            detailLiveData.postValue(null)
        }
    }

    /**
     * Each call issues a new request and returns its LiveData directly, storing nothing here.
     */
    fun fetchResult(couponCollectId: Long): LiveData<ApiResponse<BaseResponse>> {
        return couponApi.getCouponResult(couponCollectId)
    }
}
