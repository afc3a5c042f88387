package com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget

import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity

/** The plug-in's fragment activity that the gallery screens extend. */
abstract class GalleryBaseActivity : GeneratePluginAppCompatActivity() {
    override fun getPluginPkgName(): String = "jaldalix.plugin.union"
}
