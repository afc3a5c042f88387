package com.bytedance.ttgame.tob.optional.union.update.api

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The force-update answer: the version to update to and where to download it.
 */
class UpdateResult : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("download_url")
        var downloadUrl: String? = null

        @SerializedName("version")
        var version: String = ""
    }
}
