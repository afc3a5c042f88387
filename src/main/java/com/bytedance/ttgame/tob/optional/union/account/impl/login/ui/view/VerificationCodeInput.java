/*
 * Shows a fixed four-character code: a cursorless EditText holds the typed text, and four
 * TextViews each display one of its characters. The constructor inflates the layout, collects the
 * views and installs one TextWatcher. Each text change then re-reads the whole text, notifies the
 * registered CodeListener and redraws the four boxes. Text of four or more characters gives
 * onComplete and hides the soft keyboard; shorter text gives onIncomplete. clear() empties the
 * EditText, which runs the same path and blanks every box.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

/**
 * 验证码输入框
 */
public class VerificationCodeInput extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 验证码个数4
    private static final int CODE_LENGTH = 4;
    /**
     * One TextView per code position; the redraw loop indexes it from 0 to CODE_LENGTH - 1, so its
     * size must be at least CODE_LENGTH.
     */
    private TextView[] codeViews;
    private EditText inputEdit;
    /**
     * Full text of the EditText, refreshed on every afterTextChanged.
     */
    private String code;
    /**
     * May stay null; then text changes only redraw the boxes.
     */
    private CodeListener completeListener;
    private View[] boxViews;

    /**
     * Passes through the two-argument constructor, which passes defStyle 0 to the three-argument
     * one, where all setup happens.
     */
    public VerificationCodeInput(Context context) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
    }


    public VerificationCodeInput(Context context, AttributeSet attrs) {
        this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), 0);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs, int defStyle) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyle);
        // Inflates into this layout so the ids looked up next are found among its children.
        ZeusTransformUtils.inflate((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.view_verify_code, "layout", "view_verify_code"), this, "jaldalix.plugin.union");
        codeViews = new TextView[4];
        codeViews[0] = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_0, "id", "tv_0")), TextView.class, "jaldalix.plugin.union");
        codeViews[1] = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_1, "id", "tv_1")), TextView.class, "jaldalix.plugin.union");
        codeViews[2] = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_2, "id", "tv_2")), TextView.class, "jaldalix.plugin.union");
        codeViews[3] = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.tv_3, "id", "tv_3")), TextView.class, "jaldalix.plugin.union");

        inputEdit = (EditText) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.edit_text_view, "id", "edit_text_view")), EditText.class, "jaldalix.plugin.union");
        // The cursor is hidden; the four TextViews show the typed characters instead.
        inputEdit.setCursorVisible(false);
        // Must follow the assignment of inputEdit, since the watcher setup dereferences it.
        setupTextWatcher();
    }

    private void setupTextWatcher() {
        // When PatchProxy.proxy returns non-null, no watcher is installed and the boxes never
        // update.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cf90dd28c0d594c1e6b962932e4af7a7") != null) {
            return;
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "09ebcbcc74b02e28bd8b4d09b44c0989") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "317179d8d511c00ae422d5fdf83cadc3") != null) {
                    return;
                }
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "eebcf096b7666fde75aca92010a64d07") != null) {
                    return;
                }
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                // The whole text is read on every change, so typing, deleting and pasting are all
                // handled the same way.
                code = inputEdit.getText().toString();
                // 回调验证码
                if (completeListener != null) {
                    // Compared with >=, so if the field accepts six characters, pasting "123456"
                    // calls onComplete with all six while only the first four appear in the boxes.
                    if (code.length() >= CODE_LENGTH) {
                        completeListener.onComplete(code);
                        Context context = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(VerificationCodeInput.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                        if (context != null) {
                            if (inputEdit != null) {
                                InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(VerificationCodeInput.this.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
                                // The keyboard is hidden after the listener has run, using this
                                // view's window token.
                                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                            }
                        }
                    } else {
                        // Fires on every change that leaves fewer than four characters, including
                        // the empty text set by clear().
                        completeListener.onIncomplete();
                    }
                }
                // 更新验证码显示
                for (int i = 0; i < CODE_LENGTH; i++) {
                    if (i < code.length()) {
                        codeViews[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }
            }
        });
    }

    public void setOnCompleteListener(CodeListener completeListener) {
        if (PatchProxy.proxy(new Object[]{completeListener}, this, changeQuickRedirect, false, "91ce9cf2b5330bfc29e45c5a0257ac7d") != null) {
            return;
        }
        completeListener = (CodeListener) ZeusTransformUtils.wrapperContextForParams(completeListener, CodeListener.class, "jaldalix.plugin.union");
        // Replaces any earlier listener; only one is kept.
        this.completeListener = completeListener;
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5886132028cffec4688e200cf9ac8004") != null) {
            return;
        }
        // Goes through the text watcher, so the boxes are blanked and a registered listener
        // receives onIncomplete.
        inputEdit.setText("");
    }

    /**
     * onComplete receives the full text once its length reaches CODE_LENGTH; onIncomplete is
     * called for any shorter text.
     */
    public interface CodeListener {
        void onComplete(String code);

        void onIncomplete();
    }

}
