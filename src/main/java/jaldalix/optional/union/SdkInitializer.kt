/*
 * Starts the plug-in's services. initPlugins creates seven service implementations in a fixed
 * order and hands each one to join. join registers the service in the host's ServiceManager under
 * its interface, runs onPrepare and then onInit with the same context, and logs the interface
 * name.
 */
package jaldalix.optional.union

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.account.impl.AccountService
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.download.impl.DownloadService
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService
import com.bytedance.ttgame.tob.optional.union.pay.impl.PayService
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService
import com.bytedance.ttgame.tob.optional.union.floating.impl.FloatingService
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.bytedance.ttgame.tob.optional.union.update.impl.update.UpdateService
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService
import com.bytedance.ttgame.tob.optional.union.secure.impl.SecureService
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewService

/**
 * Creates the plug-in's own services, registers each in the host's ServiceManager under its
 * interface and initialises it.
 */
class SdkInitializer {
    companion object {
        private const val TAG = "SdkInitializer"

        /**
         * Each service is registered and initialised before the next one is created. So when a
         * service's onInit runs, only the services listed above it are already registered.
         */
        fun initPlugins(context: Context) {
            join(ISecureService::class.java, SecureService(), context)
            join(IDownloadService::class.java, DownloadService(), context)
            join(IUpdateService::class.java, UpdateService(), context)
            join(IAccountService::class.java, AccountService(), context)
            join(IWebViewService::class.java, WebViewService(), context)
            join(IPayService::class.java, PayService(), context)
            join(IFloatingService::class.java, FloatingService(), context)
        }

        private fun <T : Any> join(type: Class<T>, service: AbsLifecycleService, context: Context) {
            // type.cast throws ClassCastException when the service does not implement the
            // interface, and it does so before anything is registered.
            ServiceManager.registerService(type, type.cast(service))
            // Registration comes before onPrepare, so the service can already be found while it
            // prepares. If onPrepare or onInit throws, the service stays registered and the
            // services after it are never created.
            service.onPrepare(context)
            service.onInit(context)
            ALogger.i(TAG, "registered ${type.simpleName}")
        }
    }
}
