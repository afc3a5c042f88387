/*
 * Gson model for an update reply. It maps the JSON "data" object to data and that object's
 * "download_url" field to downloadUrl; each stays null when its key is missing.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.update

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect

class UpdateResponse : BaseResponse() {

    @SerializedName("data")
    var data: UpdateData? = null

    class UpdateData {

        @SerializedName("download_url")
        var downloadUrl: String? = null

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
