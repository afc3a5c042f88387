package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.coupons.bean.CouponListData

/** The user's coupons from the coupon server. */
class CouponListApi {
    private val api = (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(CouponApi::class.java)

    /** Of this game (resourceRelativeType 1) or of all games (2); useVip null: VIP or not. */
    fun getCouponList(resourceRelativeType: Int, useVip: Boolean?): LiveData<ApiResponse<Response<CouponListData>>> =
        api.getMyCouponList(resourceRelativeType, useVip)
}
