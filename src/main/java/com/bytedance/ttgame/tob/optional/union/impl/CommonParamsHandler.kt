package com.bytedance.ttgame.tob.optional.union.impl

import com.bytedance.ttgame.tob.common.host.base.api.core.ICommonParamsHandler
import jaldalix.optional.union.CommonParams

/**
 * Adds the plug-in's common params (app, versions, device, user) to each request the host makes.
 */
class CommonParamsHandler : ICommonParamsHandler {
    override fun getCommonParams(): Map<String, String> =
        CommonParams.getParams().mapValues { it.value.toString() }
}
