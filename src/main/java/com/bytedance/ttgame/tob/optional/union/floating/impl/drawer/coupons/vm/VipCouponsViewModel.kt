package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.vm

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.VipCouponItem
import jaldalix.optional.union.CouponApi
import jaldalix.optional.union.CouponDataSource

/**
 * The VIP coupons of a level and type, paged, with whether the first page brought any (loading:
 * true once a first page has coupons, false when it is empty or failed); and a coupon's collection.
 */
class VipCouponsViewModel : ViewModel() {
    private val couponApi = (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(CouponApi::class.java)

    val loading = MutableLiveData<Boolean>()

    lateinit var coupons: LiveData<PagedList<VipCouponItem>>

    fun resolveLevel(vipLevel: Int, couponType: Int) {
        val factory = CouponDataSource.CouponDataSourceFactory(vipLevel, { page, hasData, size ->
            if (page == CouponDataSource.INITIAL_PAGE_KEY) {
                loading.value = hasData && size > 0
            }
        }, couponType)
        coupons = LivePagedListBuilder(factory, CouponDataSource.PAGE_SIZE).build()
    }

    /** Collects the coupon; the answer's code tells how it went. */
    fun resolveCouponCode(couponId: Long): LiveData<ApiResponse<BaseResponse>> {
        return couponApi.getCouponResult(couponId)
    }
}
