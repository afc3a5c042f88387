package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog

import android.app.AlertDialog
import android.content.Context

import jaldalix.optional.union.R

/** Asks before a device is removed from the account; onConfirm runs on yes. */
class RemoveDeviceDialog(private val context: Context, private val onConfirm: () -> Unit) {

    fun show() {
        AlertDialog.Builder(context)
            .setMessage(R.string.union_drawer_remove_device_confirm)
            .setPositiveButton(R.string.union_drawer_remove_device) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.union_drawer_cancel, null)
            .show()
    }
}
