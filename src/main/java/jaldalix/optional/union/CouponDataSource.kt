/*
 * Supplies VIP coupon lists to the Android Paging library one page at a time, loading only forward
 * from page 0. A factory builds a fresh data source each time one is needed. Each load posts a
 * FetchCouponsTask to the main-thread executor. The task calls the coupon API and observes the
 * returned LiveData, and its ResponseObserver turns the response into a page of items plus the
 * next key. It gives that page to the paging callback, then reports the page number, success and
 * item count to the host callback.
 */
package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.paging.DataSource
import android.arch.paging.PageKeyedDataSource
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponListResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.VipCouponItem

/**
 * vipLevel, couponType and keyword are sent unchanged with every page request. The callback
 * receives the page number, a success flag and the item count.
 */
class CouponDataSource(
    private val vipLevel: Int,
    callback: (Int, Boolean, Int) -> Unit,
    private val couponType: Int,
    private val keyword: String = ""
) : PageKeyedDataSource<Int, VipCouponItem>() {

    companion object {

        /**
         * Sent as the page size with every request.
         */
        const val PAGE_SIZE: Int = 10

        /**
         * Keys are zero-based page numbers, and each next key is the current page plus one.
         */
        const val INITIAL_PAGE_KEY: Int = 0
    }

    private val callback: (Int, Boolean, Int) -> Unit

    private val api: CouponApi

    init {

        this.callback = callback
        // Built once per instance, so all pages of one source go through the same API object on
        // the gsdk domain.
        api = ((ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService).getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)).create(CouponApi::class.java)
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, VipCouponItem>) {
        // The requested load size is ignored, so the first load always fetches page 0 with
        // PAGE_SIZE items.
        loadPage(INITIAL_PAGE_KEY, InitialPageCallback(callback))
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, VipCouponItem>) {
        // Pages are only loaded forward.
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, VipCouponItem>) {
        // The key is the next page number returned by the previous page's response.
        loadPage((params.key as Number).toInt(), AfterPageCallback(callback))
    }

    private fun loadPage(page: Int, callback: (List<VipCouponItem>, Int?) -> Unit) {
        // Runs on the main thread because observeForever must be called from the main thread.
        AppExecutors.getInstance().mainThread().execute(FetchCouponsTask(this, page, callback))
    }

    class CouponDataSourceFactory(
        private val vipLevel: Int,
        callback: (Int, Boolean, Int) -> Unit,
        private val couponType: Int,
        private val keyword: String = ""
    ) : DataSource.Factory<Int, VipCouponItem>() {
        private val callback: (Int, Boolean, Int) -> Unit

        init {
            this.callback = callback
        }

        /**
         * Returns a new source each time with the same filters and callback, for example after the
         * old one is invalidated.
         */
        override fun create(): DataSource<Int, VipCouponItem> {
            return CouponDataSource(vipLevel, callback, couponType, keyword)
        }
    }

    private class InitialPageCallback(private val callback: LoadInitialCallback<Int, VipCouponItem>) : (List<VipCouponItem>, Int?) -> Unit {
        override fun invoke(list: List<VipCouponItem>, integer: Int?) {
            onPageLoaded(list, integer)
        }

        fun onPageLoaded(data: List<VipCouponItem>, integer: Int?) {
            // A null previous key tells the paging library there is nothing before page 0.
            callback.onResult(data, null, integer)
        }
    }

    private class AfterPageCallback(private val callback: LoadCallback<Int, VipCouponItem>) : (List<VipCouponItem>, Int?) -> Unit {
        override fun invoke(list: List<VipCouponItem>, integer: Int?) {
            onPageLoaded(list, integer)
        }

        fun onPageLoaded(data: List<VipCouponItem>, integer: Int?) {
            callback.onResult(data, integer)
        }
    }

    class FetchCouponsTask(
        @JvmField val dataSource: CouponDataSource,
        @JvmField val page: Int,
        callback: (List<VipCouponItem>, Int?) -> Unit
    ) : Runnable {
        private val callback: (List<VipCouponItem>, Int?) -> Unit

        init {
            this.callback = callback
        }

        override fun run() {
            val observer = ResponseObserver(this)
            (dataSource.api.getCouponList(dataSource.vipLevel, page, PAGE_SIZE, dataSource.couponType, dataSource.keyword) as LiveData<ApiResponse<CouponListResponse?>?>).observeForever(observer)
        }

        class ResponseObserver(@JvmField val task: FetchCouponsTask) : Observer<ApiResponse<CouponListResponse?>?> {
            override fun onChanged(apiResponse: ApiResponse<CouponListResponse?>?) {
                handleResponse(apiResponse)
            }

            fun handleResponse(apiResponse: ApiResponse<CouponListResponse?>?) {
                val responseBody = apiResponse?.body
                val couponListData = responseBody?.data
                // Success needs both ApiUtils approval and a non-null data object.
                if (ApiUtils.isSuccess(apiResponse) && couponListData != null) {
                    // Null entries are dropped, so the reported count can be lower than the
                    // server's list size.
                    val coupons = couponListData.couponItemList.filterNotNull()
                    // With pageCount 3, page 1 gives key 2. Page 2 gives null because 3 > 3 is
                    // false. The last item is then flagged isLast and paging stops. If that final
                    // page is empty, no item gets the flag.
                    val nextPageKey = if (couponListData.pageCount > task.page + 1) task.page + 1 else {
                        coupons.lastOrNull()?.apply {
                            isLast = true
                        }
                        null
                    }

                    task.callback.invoke(coupons, nextPageKey) // 回调给InitialPageCallback/AfterPageCallback，回调onResult，更新数据
                    task.dataSource.callback.invoke(task.page, true, coupons.size)
                } else {
                    // On failure the paging callback is not called, so that load gets no result,
                    // and the host only gets false and 0.
                    task.dataSource.callback.invoke(task.page, false, 0)
                }
            }
        }
    }
}
