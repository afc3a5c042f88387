/*
 * Shows either a loading or an error state inside one shared loading/empty layout, choosing
 * between them from a boolean argument once the view exists. The title icon depends on the page
 * type, and there is no title text. Every override first offers its call to PatchProxy: a non-null
 * return ends a Unit method early, and for getters its result value is returned instead of running
 * the body.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui

import android.os.Bundle
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.BaseDrawerFragment
import jaldalix.optional.union.ResourceIds

class StateFragment : BaseDrawerFragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Argument key read in onViewCreated. A missing key or missing arguments reads as false, which
         * shows loading.
         */
        const val SHOW_ERROR_KEY: String = "show_error"
    }
    override fun onViewCreated(view: View): Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "1adb809230df1e6662f4d0ab4b05a6c1") != null) {
            return
        }
        // The base view setup runs first, and only then is the state picked.
        super.onViewCreated(view)
        val props: Bundle? = this.getArguments()
        // Example: arguments {show_error=true} call showError; no arguments, no key or false all
        // call showLoading.
        if (props != null && props.getBoolean(SHOW_ERROR_KEY)) {
            this.showError()
        } else {
            this.showLoading()
        }
    }

    public override fun onDestroyView(): Unit {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "984e35ad5d311bbef9781da1ac0f81d8") != null) {
            return
        }
        super.onDestroyView()
    }

    override fun getStateLayoutId(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "78ea6e339fbca7d39c75c68fadb0aea9")
        if (result != null) {
            return result.result as Int
        }
        // Both the loading and the error state use this one layout; mapRes resolves it by resource
        // type and name.
        return ZeusTransformUtils.mapRes(ResourceIds.layout.union_drwer_layout_loading_empty, "layout", "union_drwer_layout_loading_empty")
    }

    override fun getTitleIcon(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8f349c20683d4381ae601046efa33b61")
        if (result != null) {
            return result.result as Int
        }
        // Page type 2 gives the gift title icon and 1 the notice title icon; any other type
        // returns 0, which is never a valid Android resource id.
        if (this.getPageType() == 2) {
            return ZeusTransformUtils.mapRes(ResourceIds.drawable.union_drawer_icon_gift_title, "drawable", "union_drawer_icon_gift_title")
        } else if (this.getPageType() == 1) {
            return ZeusTransformUtils.mapRes(ResourceIds.drawable.union_drawer_icon_notice_title, "drawable", "union_drawer_icon_notice_title")
        } else {
            return 0
        }
    }

    override fun getTitle(): String? {
        return null
    }

    /**
     * Nothing is parsed here because show_error is read straight from getArguments in
     * onViewCreated.
     */
    override fun parseArguments(props: Bundle?): Unit {
    }
}
