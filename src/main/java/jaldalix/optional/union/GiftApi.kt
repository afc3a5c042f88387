package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftInfo
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftResponse

/**
 * The gift server's calls (on gsdkDomain, with the user's common params): the game's gifts, a
 * claim of one (its key), the user's gifts, and a page of the VIP gifts of a level.
 */
interface GiftApi {
    @GET("usdk/gift/get_gifts")
    fun getGifts(@AddCommonParam addCommonParams: Boolean = true): LiveData<ApiResponse<Response<GiftInfo>>>

    @FormUrlEncoded
    @POST("usdk/gift/get_gift_detail")
    fun getGiftDetail(@Field("gift_id") giftId: Int, @AddCommonParam addCommonParams: Boolean = true): LiveData<ApiResponse<Response<GiftDetail>>>

    @GET("usdk/gift/get_my_gifts")
    fun getMyGifts(@Query("load_all") loadAll: Boolean, @AddCommonParam addCommonParams: Boolean = true): LiveData<ApiResponse<Response<GiftInfo>>>

    @GET("usdk/gift/get_gift_list")
    fun getGiftList(
        @Query("vip_level") vipLevel: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("keyword") keyword: String,
        @AddCommonParam addCommonParams: Boolean = true
    ): LiveData<ApiResponse<GiftResponse>>
}
