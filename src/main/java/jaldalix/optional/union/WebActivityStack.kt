/*
 * Keeps a single, lazily created stack of open web activities and a shared WebViewCallback.
 * Activities push themselves when created and are removed through finish, which also finishes them
 * if they are not already finishing. finishAll closes every tracked activity, drops the callback
 * and empties the stack. getInstance builds the one instance on first use through StackFactory.
 */
package jaldalix.optional.union

import android.app.Activity
import com.bytedance.ttgame.tob.optional.union.webview.api.WebViewCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Stack

// robust
class WebActivityStack private constructor() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Held in the companion, so it outlives any instance and stays set until it is replaced or
         * finishAll runs.
         */
        private var callback: WebViewCallback? = null

        /**
         * Kotlin's lazy with no mode argument is synchronized, so concurrent first calls to
         * getInstance still get one instance.
         */
        private val lazyInstance = lazy(StackFactory)

        fun setCallback(callback: WebViewCallback?) {
            if (PatchProxy.proxy(arrayOf(callback), this, changeQuickRedirect, false, "b466a4f06442352385b93bae2cf94509") != null) {
                return
            }
            this.callback = callback
        }

        fun getCallback(): WebViewCallback? {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "2ecde550c8d3097db5ac5a928802e6a3")
            if (result != null) {
                return result.result as WebViewCallback?
            }
            return callback
        }

        fun getInstance(): WebActivityStack {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "ec3df9de40d7aeafd602a528497490f7")
            if (result != null) {
                return result.result as WebActivityStack
            }
            return lazyInstance.value
        }
    }
    /**
     * 页面栈
     */
    private val activities = Stack<Activity>()

    fun push(activity: Activity) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "94af865183feb49deb00d73665ab4915") != null) {
            return
        }
        // Pushes onto the top. The same activity pushed twice is tracked twice, and finish removes
        // one entry per call.
        activities.add(activity)
    }

    fun finish(activity: Activity) {
        if (PatchProxy.proxy(arrayOf(activity), this, changeQuickRedirect, false, "a12c1b9e816a03e6d60de3bd84da28d5") != null) {
            return
        }
        // An activity is removed only here, and finished unless it already is. Nothing happens if
        // it is not tracked.
        if (activities.contains(activity)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
            activities.remove(activity)
        }
    }

    fun size(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "1a9741edf7dff1d0c931f3a7e3e245a2")
        if (result != null) {
            return result.result as Int
        }
        return activities.size
    }

    fun finishAll() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "06044989399fa77792ce0a0c4ad8baa7") != null) {
            return
        }
        // Finishing here does not remove entries. The clear below empties the stack, so when each
        // activity's onDestroy later calls finish, there is nothing left to remove.
        for (activity in activities) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        callback = null
        activities.clear()
    }

    /**
     * Serves as the initializer function for lazyInstance, which calls createInstance on first
     * access.
     */
    object StackFactory : () -> WebActivityStack {
        override fun invoke(): WebActivityStack {
            return this.createInstance()
        }
        // robust
        fun createInstance(): WebActivityStack {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, "3541ce085c9dd5bd7b99fb57035185a5")
            if (result != null) {
                return result.result as WebActivityStack
            }
            return WebActivityStack()
        }
    }
}
