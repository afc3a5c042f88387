/*
 * Pages gift items for one VIP level and keyword from a remote list endpoint into the Android
 * paging library, moving forward only from page 0 with ten items per page. loadInitial and
 * loadAfter both pass through loadPage, which starts the request on the main thread and observes
 * its result. Each result gives the paging callback the next page key, or null at the end, and
 * reports the page number, success and item count to the constructor's callback. The nested
 * factory builds a new source each time the paging library asks for one.
 */
package jaldalix.optional.union

import android.arch.paging.DataSource
import android.arch.paging.PageKeyedDataSource
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftItem
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftResponse
import com.volcengine.zeus.transform.ZeusTransformUtils

class GiftDataSource(
    private val vipLevel: Int,
    private val callback: (start: Int, hasData: Boolean, feedSize: Int) -> Unit,
    private val keyword: String = ""
) : PageKeyedDataSource<Int, GiftItem>() {
    companion object{
        //api起始页码
        const val START_PAGE = 0
        //api页码大小
        const val PAGE_SIZE = 10
    }
    //api接口
    private val api = ZeusTransformUtils.preCheckCast((ZeusTransformUtils.preCheckCast(ServiceManager.getService(
        IRetrofitService::class.java),IRetrofitService::class.java, "jaldalix.plugin.union") as IRetrofitService).getRetrofit(
        NetworkSettingsConfig.getInstance().gsdkDomain).create(GiftApi::class.java), GiftApi::class.java, "jaldalix.plugin.union") as GiftApi

    /**
     *初始化加载首页时 加载更多
     *
     * @param params pageSize
     * @param callback 后续page
     */
    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, GiftItem>
    ) {
        // The requested size in params is ignored, and the first page is always START_PAGE. The
        // previous key is null, so nothing before page 0 is ever requested.
        loadPage(
            START_PAGE
        ) { feedList, before ->
            callback.onResult(feedList, null, before)
        }
    }

    /**
     *加载更多时 加载更多
     *
     * @param params page
     * @param callback 后续page
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, GiftItem>) {
        // params.key is the next page number handed out by the previous loadPage result.
        loadPage(
            params.key
        ) { feedList, after ->
            callback.onResult(feedList, after)
        }
    }

    /**
     * @param page 页码
     * @param callback 回调 feedList为该页数据  before 下一页还有数据 传入下一页页码  否则传入null
     */
    private fun loadPage(page: Int, callback: (feedList: List<GiftItem>, before: Int?) -> Unit) {
        // The request is started and observed from the main thread.
        AppExecutors.getInstance().mainThread().execute {
            api.getGiftList(vipLevel, page, PAGE_SIZE, keyword).observeForever {
                // If the response is null or its body is not a GiftResponse, the data is null and
                // the failure branch runs.
                val response = it?.body as? GiftResponse
                val feedRequest = response?.data
                var before: Int? = null
                if (ApiUtils.isSuccess(it) && feedRequest != null) {
                    //数据大于page + 1 则表通知下一页有数据
                    if (feedRequest.pageCount > page + 1) {
                        // For example, with pageCount 3, page 1 passes (3 > 2) and the next key is
                        // 2. Page 2 fails the test (3 > 3), so its last item is flagged and the
                        // key stays null.
                        before = page + 1
                    } else {
                        //数据已到页尾 则标记最后一个礼包
                        val lastItem = feedRequest.giftItemList.lastOrNull()
                        // When the list is empty, no item is flagged.
                        lastItem?.isLast = true
                    }
                    callback.invoke(feedRequest.giftItemList, before)
                    this.callback.invoke(page, true, feedRequest.giftItemList.size)
                } else {
                    // On failure only the external callback is called, with hasData false and a
                    // size of 0.
                    this.callback.invoke(page, false, 0)
                }
            }
        }

    }

    /**
     * Nothing is loaded here, which matches the null previous key from loadInitial.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, GiftItem>) {
        //Don't need it. Ignore it
    }

    class GiftDataSourceFactory (
        private val vipLevel: Int,
        private val callback: (start: Int, hasData: Boolean, feedSize: Int) -> Unit,
        private val keyword: String = ""
    ) : DataSource.Factory<Int, GiftItem>() {
        @Suppress("UNCHECKED_CAST")
        override fun create(): DataSource<Int, GiftItem> {
            // Each call returns a new GiftDataSource built from the same three arguments.
            return ZeusTransformUtils.preCheckCast(GiftDataSource(
                vipLevel, callback, keyword
            ), DataSource::class.java, "jaldalix.plugin.union") as DataSource<Int, GiftItem>
        }
    }
}
