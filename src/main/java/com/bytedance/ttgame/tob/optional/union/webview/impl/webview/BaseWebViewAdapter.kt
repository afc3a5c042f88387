/*
 * Internal concrete RequestBridgeHandler; WebViewApiImpl.wrapRequest creates one per wrapped
 * request.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.webview

import jaldalix.optional.union.RequestBridgeHandler

internal class BaseWebViewAdapter: RequestBridgeHandler()
