/*
 * Holds the shared data that the bridge hands to the pay SDK; reset clears every field except
 * timeout.
 */
package com.bytedance.android.game.live.cjpay.hybrid

import jaldalix.optional.union.CjPayEventDispatcher

class HybridPayState {

    var params: Map<String, String>? = null

    var extras: Map<String, String>? = null

    var callback: CjPayEventDispatcher? = null

    var timeout = 104

    fun reset() {
        params = null
        extras = null
        callback = null
    }

}
