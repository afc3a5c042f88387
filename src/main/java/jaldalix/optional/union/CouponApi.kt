package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponDetailResponse
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponListData
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponListResponse

/**
 * The coupon server's calls (on gsdkDomain, with the user's common params): a page of the VIP
 * coupons of a level, a coupon's detail, its collection, and the user's coupons.
 */
interface CouponApi {
    @GET("usdk/coupon/get_coupon_list")
    fun getCouponList(
        @Query("vip_level") vipLevel: Int,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int,
        @Query("coupon_type") couponType: Int,
        @Query("keyword") keyword: String,
        @AddCommonParam addCommonParams: Boolean = true
    ): LiveData<ApiResponse<CouponListResponse>>

    @GET("usdk/coupon/get_coupon_detail")
    fun getCouponDetail(
        @Query("coupon_collect_id") couponCollectId: Long,
        @Query("coupon_package_id") couponPackageId: Long,
        @Query("resource_relative_type") resourceRelativeType: Int,
        @AddCommonParam addCommonParams: Boolean = true
    ): LiveData<ApiResponse<CouponDetailResponse>>

    /** Collects the coupon for the user. */
    @FormUrlEncoded
    @POST("usdk/coupon/get_coupon_result")
    fun getCouponResult(
        @Field("coupon_collect_id") couponCollectId: Long,
        @AddCommonParam addCommonParams: Boolean = true
    ): LiveData<ApiResponse<BaseResponse>>

    /** The user's coupons: of this game (1) or of all games (2). */
    @GET("usdk/coupon/get_my_coupon_list")
    fun getMyCouponList(
        @Query("resource_relative_type") resourceRelativeType: Int,
        @Query("use_vip") useVip: Boolean?,
        @AddCommonParam addCommonParams: Boolean = true
    ): LiveData<ApiResponse<Response<CouponListData>>>
}
