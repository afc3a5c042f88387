/*
 * Adds nothing to WebViewActivity except the changeQuickRedirect field; WebViewService starts this
 * class whenever it opens a web page.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import com.meituan.robust.ChangeQuickRedirect

import jaldalix.optional.union.WebViewActivity

class ByteWebActivity : WebViewActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
