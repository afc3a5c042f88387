package com.bytedance.android.game.live.cjpay

import com.bytedance.android.game.live.cjpay.hybrid.HybridPayState

/**
 * The web pay bridge's shared parts: the host that pays (set once by init) and the state of the
 * pay in progress, whose dispatcher hears the payment SDK's results.
 */
object GameLivePayManager {

    /** The host plug-in that pays through the bridge: its name and version. */
    class HostPay(val pluginName: String, val version: String)

    private var hostPay: HostPay? = null

    private val payState = HybridPayState()

    @JvmStatic
    fun init(hostPay: HostPay) {
        this.hostPay = hostPay
    }

    @JvmStatic
    fun getHostPay(): HostPay? = hostPay

    @JvmStatic
    fun getPayState(): HybridPayState = payState
}
