/*
 * Callback for a click on a list item, given its view and position.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
