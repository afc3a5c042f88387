package jaldalix.optional.union

import android.arch.lifecycle.LiveData
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftDetail
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.bean.GiftInfo

/** The game's gifts, a gift's claim and the user's gifts, from the gift server. */
class GiftRepository {
    private val api = (ServiceManager.getService(IRetrofitService::class.java) as IRetrofitService)
        .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(GiftApi::class.java)

    fun getGifts(): LiveData<ApiResponse<Response<GiftInfo>>> = api.getGifts()

    /** Claims the gift: the answer holds its key. */
    fun getGiftDetail(giftId: Int): LiveData<ApiResponse<Response<GiftDetail>>> = api.getGiftDetail(giftId)

    /** The user's gifts of this game, or of all games. */
    fun getMyGifts(loadAll: Boolean): LiveData<ApiResponse<Response<GiftInfo>>> = api.getMyGifts(loadAll)
}
