/* Stand-in for the payment SDK's common dialog: a plain dialog around a content view. */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog of the SDK. */
public class CJPayCommonDialog extends Dialog {
    public CJPayCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Makes a dialog in the given theme showing the given view. */
    public static class DialogBuilder {
        private final Context mContext;
        private final int mThemeResId;
        private View mContentView;

        public DialogBuilder(Context context, int themeResId) {
            mContext = context;
            mThemeResId = themeResId;
        }

        public DialogBuilder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public CJPayCommonDialog build() {
            CJPayCommonDialog dialog = new CJPayCommonDialog(mContext, mThemeResId);
            if (mContentView != null) {
                dialog.setContentView(mContentView);
            }
            return dialog;
        }
    }
}
