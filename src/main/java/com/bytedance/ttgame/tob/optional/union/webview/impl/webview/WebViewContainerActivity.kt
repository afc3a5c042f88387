/*
 * Hosts one ByteWebFragment in the web_main_container view of the gsdk_webview_activity_main
 * layout. onCreate builds the fragment from the launching intent's extras, adds it, then attaches
 * KeyboardHeightHelper to this activity. onActivityResult later finds the same fragment by that
 * container id and hands it each result. Resources are resolved through ZeusTransformUtils.mapRes
 * and casts go through ZeusTransformUtils.preCheckCast, both under the package name that
 * getPluginPkgName returns. When PatchProxy.proxy returns non-null, the whole body of an override
 * is skipped, super call included.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.bytedance.ttgame.tob.optional.union.webview.api.KeyboardHeightHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.R

open class WebViewContainerActivity : GeneratePluginAppCompatActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, "1fce5265c4532d2ec1f43cf92512dc23") == null) {
            super.onCreate(savedInstanceState)

            setContentView(ZeusTransformUtils.mapRes(R.layout.gsdk_webview_activity_main, "layout", "gsdk_webview_activity_main"))
            val intent = getIntent()
            val extra = intent.extras
            // All intent extras go unchanged to ByteWebFragment.newInstance, or null when the
            // intent carries none.
            val webFragment = ByteWebFragment.newInstance(extra)

            val transaction = supportFragmentManager.beginTransaction()

            transaction.add(ZeusTransformUtils.mapRes(R.id.web_main_container, "id", "web_main_container"), ZeusTransformUtils.preCheckCast(webFragment, Fragment::class.java, "jaldalix.plugin.union") as Fragment)
            // commitAllowingStateLoss does not throw if the activity state was already saved; in
            // that case the add can be lost on restore.
            transaction.commitAllowingStateLoss()
            KeyboardHeightHelper.attach(ZeusTransformUtils.preCheckCast(this, Activity::class.java, "jaldalix.plugin.union") as Activity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PatchProxy.proxy(arrayOf(requestCode, resultCode, data), this, changeQuickRedirect, false, "b59b94294c34db74d97bf570fae2dce1") == null) {
            super.onActivityResult(requestCode, resultCode, data)
            var fragment: Fragment?
            // Forward the result to the hosted web fragment
            this.supportFragmentManager?.let {
                // This id must match the one used by transaction.add in onCreate. Results arrive
                // with any request code, and when no fragment is found the result is simply
                // dropped.
                fragment = it.findFragmentById(ZeusTransformUtils.mapRes(R.id.web_main_container, "id", "web_main_container"))
                fragment?.let {
                    it.onActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                }
            }
        }
    }

    /**
     * Must stay equal to the package string passed to every ZeusTransformUtils call in these
     * classes.
     */
    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

}
