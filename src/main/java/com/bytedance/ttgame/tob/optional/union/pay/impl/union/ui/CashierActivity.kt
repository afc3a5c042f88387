/*
 * Hosts the cashier of one pay call. It makes a bare container, reads the PayRequestParams that
 * PayService.pay put under EXTRA_PARAMS, and adds a CashierFragment for them.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui

import android.os.Bundle
import android.widget.FrameLayout
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import jaldalix.optional.union.PayRequestParams

/**
 * Hosts the cashier of one pay call; the request comes as the extra EXTRA_PARAMS.
 */
class CashierActivity : GeneratePluginAppCompatActivity() {

    /**
     * The same package name that PayService gives the live pay manager at init.
     */
    override fun getPluginPkgName(): String = "jaldalix.plugin.union"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.union_sdk_pay_core_cashier_container
        setContentView(container)
        val params = intent.getParcelableExtra<PayRequestParams>(EXTRA_PARAMS)
        // Without the request there is nothing to pay, so the activity closes at once.
        if (params == null) {
            finish()
            return
        }
        // The fragment is added only on the first creation; after recreation the fragment manager
        // restores the one it has.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, CashierFragment.newInstance(params)).commit()
        }
    }

    companion object {
        const val EXTRA_PARAMS = "pay_request_data"
    }
}
