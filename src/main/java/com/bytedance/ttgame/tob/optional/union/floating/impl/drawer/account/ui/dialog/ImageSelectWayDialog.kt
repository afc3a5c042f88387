package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog

import android.app.AlertDialog
import android.support.v4.app.Fragment

import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.AccountViewModel

import jaldalix.optional.union.R

/**
 * Asks where the new avatar comes from (the album or the camera) and hands the choice to the
 * account's view model; onDismiss runs when the dialog goes.
 */
class ImageSelectWayDialog(private val fragment: Fragment,
                           private val viewModel: AccountViewModel,
                           private val onDismiss: () -> Unit) {

    fun show() {
        val context = fragment.context ?: return
        AlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(R.string.union_drawer_avatar_album), context.getString(R.string.union_drawer_avatar_camera))) { _, which ->
                viewModel.changeAvatar(fragment, which)
            }
            .setOnDismissListener { onDismiss() }
            .show()
    }
}
