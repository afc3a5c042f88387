/*
 * Builds a composite input row: it inflates a layout holding an EditText, a clear icon, a
 * show/hide-password icon and a send-code text view, then configures the EditText from XML
 * attributes. Every constructor ends in initViews, so the child views and their click listeners
 * exist before any getter or addTextWatcher is used. Clicks on the two icons come back to this
 * view's onClick, which either empties the text or flips the shared pwdVisible flag and updates
 * both the input and the icon to match. Callers reach the send-code view and text changes through
 * the getters and addTextWatcher.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.PasswordVisibilityHelper;
import jaldalix.optional.union.UnionCoreData;
import jaldalix.optional.union.ResourceIds;

public class CustomEditText extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText etInput;
    ImageView clearView;
    private ImageView pwdView; //显示隐藏密码
    /**
     * Starts false to match a field that begins masked; only onClick changes it.
     */
    private boolean pwdVisible = false;
    /**
     * Only handed out through getSendCodeView; this class attaches no listener to it.
     */
    private TextView sendCodeView;

    public CustomEditText(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        // The parameter is reassigned to the wrapped value so initViews works with the wrapped
        // context rather than the raw one.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // No attribute set is passed, so the reads in initViews fall back to their default values.
        initViews(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"));
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        initViews(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        // When PatchProxy.proxy returns non-null, the whole body is skipped, no child views are
        // looked up and every view field stays null, so the getters then return null.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, "fc455e0eb22faf2d1c227d884a015548") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        attrs = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union");
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below search them.
        ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(ResourceIds.LayoutRes.custom_clearedittext, "layout", "custom_clearedittext"), this, true, "jaldalix.plugin.union");
        etInput = (EditText) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.et_enter, "id", "et_enter")), EditText.class, "jaldalix.plugin.union");
        clearView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
        // Both icons share this view as their listener; onClick tells them apart by id.
        clearView.setOnClickListener(this);
        pwdView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_show_hide_pwd, "id", "img_show_hide_pwd")), ImageView.class, "jaldalix.plugin.union");
        pwdView.setOnClickListener(this);
        sendCodeView = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(ResourceIds.IdRes.send_code, "id", "send_code")), TextView.class, "jaldalix.plugin.union");
        // The TypedArray is recycled at the end, once every attribute has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.gsdk_account_custom_edittext);

        //maxlength
        int maxLength = ta.getInteger(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_gsdk_account_max_length, "styleable", "gsdk_account_custom_edittext_gsdk_account_max_length"), 0);
        // A length of 0 or less, including the default 0 for a missing attribute, leaves the field
        // without a length filter; a value of 11 limits input to 11 characters.
        if (maxLength > 0) {
            // setFilters replaces any filters already on the EditText, so this length filter
            // becomes its only one.
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {}});
        }
        //文字提示
        String hintStr = ta.getString(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_gsdk_account_hint_text, "styleable", "gsdk_account_custom_edittext_gsdk_account_hint_text"));
        // Without this attribute the EditText keeps whatever hint it already had.
        if (hintStr != null) {
            SpannableString ss = new SpannableString(hintStr);
            etInput.setHint(ss);
        }

        //文字颜色
        int textColor = ta.getColor(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_gsdk_account_text_color, "styleable", "gsdk_account_custom_edittext_gsdk_account_text_color"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.gsdk_account_login_with_pwd, "color", "gsdk_account_login_with_pwd")));
        etInput.setTextColor(textColor);

        //文字提示颜色
        int hintColor = ta.getColor(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_gsdk_account_hint_text_color, "styleable", "gsdk_account_custom_edittext_gsdk_account_hint_text_color"), ZeusTransformUtils.getResources((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union").getColor(ZeusTransformUtils.mapRes(ResourceIds.ColorRes.gsdk_account_color_hint_enter_phone, "color", "gsdk_account_color_hint_enter_phone")));
        etInput.setHintTextColor(hintColor);

        //文字大小
        int textSize = ta.getInteger(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_gsdk_account_text_size, "styleable", "gsdk_account_custom_edittext_gsdk_account_text_size"), 0);
        // The size is read as a plain integer and applied in sp, so a value of 16 gives 16sp text;
        // 0 or a missing attribute keeps the current size.
        if (textSize > 0) {
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        //是否单行
        boolean singleLine = ta.getBoolean(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_gsdk_account_single_line, "styleable", "gsdk_account_custom_edittext_gsdk_account_single_line"), false);
        // Applied even when the attribute is missing, in which case the default false makes the
        // field multi-line.
        etInput.setSingleLine(singleLine);

        //ime_options
        int imeOptions = ta.getInteger(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_android_imeOptions, "styleable", "gsdk_account_custom_edittext_android_imeOptions"), -0x00000001);
        // -1 marks an absent attribute, so only an explicit value replaces the EditText's current
        // IME options.
        if (imeOptions != -0x00000001) {
            etInput.setImeOptions(imeOptions);
        }

        //input type
        int type = ta.getInt(ZeusTransformUtils.mapRes(ResourceIds.StyleableRes.gsdk_account_custom_edittext_android_inputType, "styleable", "gsdk_account_custom_edittext_android_inputType"), EditorInfo.TYPE_CLASS_TEXT);
        // A text-password type starts the field masked, which is the state pwdVisible = false
        // describes before the first toggle.
        if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            etInput.setInputType(type);
        }
        // No attribute may be read from ta after this call.
        ta.recycle();

    }

    public EditText getEtInput() {
        return etInput;
    }

    public ImageView getClearView() {
        return clearView;
    }

    public ImageView getPwdView() {
        return pwdView;
    }

    public TextView getSendCodeView() {
        return sendCodeView;
    }

    /**
     * Wraps the caller's watcher in a forwarding TextWatcher, so each CharSequence or Editable
     * passes through the wrapper helper before the caller sees it. A null watcher is tolerated:
     * each callback checks for null and then does nothing.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        if (PatchProxy.proxy(new Object[]{textWatcher}, this, changeQuickRedirect, false, "8d06952c3a41a2d820577916ceeca05a") != null) {
            return;
        }
        final TextWatcher watcher = (TextWatcher) ZeusTransformUtils.wrapperContextForParams(textWatcher, TextWatcher.class, "jaldalix.plugin.union");
        // addTextChangedListener adds rather than replaces, so repeated calls stack several
        // forwarding watchers.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                if (watcher != null) watcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
                if (watcher != null) watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
                if (watcher != null) watcher.afterTextChanged(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "2e23f7e5e57b65632edf1d31220e4aa6") != null) {
            return;
        }
        // Ids are compared with the same mapped resource ids that initViews used to find the
        // icons.
        int viewId = v.getId();
        if (viewId == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_clear, "id", "img_clear")) {
            if (etInput != null) {
                // Setting empty text also fires any watchers added through addTextWatcher.
                etInput.setText("");
            }
        } else if (viewId == ZeusTransformUtils.mapRes(ResourceIds.IdRes.img_show_hide_pwd, "id", "img_show_hide_pwd")) {
            if (etInput != null && pwdView != null) {
                // The flag is flipped first so both helper calls receive the new state; from
                // false, the first tap passes true to both.
                pwdVisible = !pwdVisible;
                PasswordVisibilityHelper.setPasswordVisible(pwdVisible, etInput);
                PasswordVisibilityHelper.setPasswordVisibleIcon(pwdVisible, pwdView);
            }
        }
    }
}
