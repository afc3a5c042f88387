package jaldalix.optional.union

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager

/** A page url with the common params (the host's and the plug-in's) added. */
object UrlBuilder {
    fun build(url: String?, bundle: Bundle?, context: Context?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        val netUtils = ServiceManager.getService(IPluginContext::class.java)?.netUtils ?: return url
        return netUtils.addCommonParams(url, false, null)
    }
}
