/* Stand-in for the payment SDK's input field that hands pasted text to its owner. */
package com.android.ttcjpaysdk.thirdparty.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An input field; with a paste listener set, a paste gives the clipboard text to the listener instead. */
public class CJPayPasteAwareEditText extends EditText {
    private OnPasteListener mOnPasteListener;

    public interface OnPasteListener {
        void onPaste(String text);
    }

    public CJPayPasteAwareEditText(Context context) {
        super(context);
    }

    public CJPayPasteAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasteListener(OnPasteListener listener) {
        mOnPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id != android.R.id.paste || mOnPasteListener == null) {
            return super.onTextContextMenuItem(id);
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            mOnPasteListener.onPaste(clip.getItemAt(0).coerceToText(getContext()).toString());
        }
        return true;
    }
}
