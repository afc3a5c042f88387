/* Stand-in for the payment SDK's dialog factory: builds a plain dialog from a description. */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

/** Makes common dialogs: the title, the subtitle, then the buttons that have a text. */
public class CJPayDialogUtils {
    public static CJPayDialogBuilder getDefaultBuilder(Activity activity) {
        return new CJPayDialogBuilder().setActivity(activity);
    }

    /** Null when the description has no activity. */
    public static CJPayCommonDialog initDialog(CJPayDialogBuilder builder) {
        if (builder == null || builder.activity == null) {
            return null;
        }
        Activity activity = builder.activity;
        int padding = CJPayBasicUtils.dipToPX(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        addText(content, builder.title, 0, true, null);
        addText(content, builder.subTitle, 0, false, null);
        LinearLayout buttons = new LinearLayout(activity);
        content.addView(buttons);
        addText(buttons, builder.leftBtnStr, builder.leftBtnColor, builder.leftBtnBold, builder.leftBtnListener);
        addText(buttons, builder.rightBtnStr, builder.rightBtnColor, builder.rightBtnBold, builder.rightBtnListener);
        addText(buttons, builder.singleBtnStr, builder.singleBtnColor, builder.singleBtnBold, builder.singleBtnListener);
        return new CJPayCommonDialog.DialogBuilder(activity, builder.themeResId).setContentView(content).build();
    }

    private static void addText(LinearLayout parent, String text, int color, boolean bold, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.getPaint().setFakeBoldText(bold);
        if (color != 0) {
            view.setTextColor(color);
        }
        if (listener != null) {
            view.setOnClickListener(listener);
            parent.addView(view, new LinearLayout.LayoutParams(0, CJPayBasicUtils.dipToPX(parent.getContext(), 44), 1));
        } else {
            parent.addView(view);
        }
    }
}
