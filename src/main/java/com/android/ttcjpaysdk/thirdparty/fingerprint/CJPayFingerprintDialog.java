/*
 * A non-cancelable fingerprint verification dialog with a result icon, a description line, and
 * either one button or a left/right pair split by a divider. Setters store text, colour and
 * listeners in fields, and init (run from onCreate) inflates the layout and applies whatever was
 * stored, so values given before the dialog is shown are kept. Text and title setters also update
 * views that already exist. Click setters only store the listener, so they must be called before
 * onCreate. setIsSingleBtn touches the button views directly, so it needs init to have run first.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class CJPayFingerprintDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the four-argument constructor and false otherwise; it selects the gray-circle
     * icon and its smaller sizes in init.
     */
    private boolean isFingerprintIconWithGrayCircle;

    /**
     * The wrapped context kept here is used for inflating the layout and for every dp-to-pixel
     * conversion.
     */
    private Context context;
    private TextView tvDesc;
    private TextView btnLeft;
    private TextView btnRight;
    private TextView btnSingle;
    private View btnVerticalDivider;
    private CJPayFingerPrintIconView ivFingerResult;
    private String btnLeftText;
    private View.OnClickListener btnLeftClickListener;
    private String btnRightText;
    private View.OnClickListener btnRightClickListener;
    private String btnSingleText;
    private boolean isSingleBtn;
    private View.OnClickListener btnSingleClickListener;

    /**
     * Zero means no colour was given; init then keeps the layout's own text colour.
     */
    private int titleColor;
    private String title;

    /**
     * Only the four-argument constructor sets the icon style; this one and the next leave it
     * false.
     */
    public CJPayFingerprintDialog(Context context, boolean isSingleButton) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"));
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
        this.isSingleBtn = isSingleButton;
    }

    public CJPayFingerprintDialog(Context context, int themeResId, boolean isSingleButton) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
        this.isSingleBtn = isSingleButton;
    }

    public CJPayFingerprintDialog(Context context, int themeResId, boolean isSingleButton, boolean isNewPayVersion) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), themeResId);
        this.context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), "jaldalix.plugin.union");
        this.isSingleBtn = isSingleButton;
        this.isFingerprintIconWithGrayCircle = isNewPayVersion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.proxy returns non-null, the method returns without creating the views,
        // and init is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ce02824adc8f01bc7edd9fa255f70696") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        // init runs after the base onCreate, so the views exist only from this point on.
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "40214e623c748912ad18495e51fea438") != null) {
            return;
        }
        // The layout is inflated without a parent; its size is fixed further down.
        View contentView = ZeusTransformUtils.inflate(LayoutInflater.from(context), ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_fingerprint_verify_dialog, "layout", "cj_pay_fingerprint_verify_dialog"), null, "jaldalix.plugin.union");
        setContentView(contentView);
        // Back presses and outside touches do not close the dialog, so closing is left to the
        // button listeners.
        setCancelable(false);

        this.ivFingerResult = (CJPayFingerPrintIconView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.iv_verify_result, "id", "iv_verify_result")), CJPayFingerPrintIconView.class, "jaldalix.plugin.union");
        // With the gray circle: 72dp height, 46dp icon and 24dp top margin. Without it: 0, 60dp
        // and 36dp. Each is converted with dipToPX before use.
        int iconHeight = isFingerprintIconWithGrayCircle? 72 : 0;
        int iconSize = isFingerprintIconWithGrayCircle? 46 : 60;
        int marginTop = isFingerprintIconWithGrayCircle? 24 : 36;
        ivFingerResult.updateViewAttributes(isFingerprintIconWithGrayCircle, CJPayBasicUtils.dipToPX(context, iconHeight), CJPayBasicUtils.dipToPX(context, iconSize));
        // The icon's layout params are cast to LinearLayout params, so its parent in the layout
        // must be a LinearLayout.
        LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(ivFingerResult.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
        linearLayout.setMargins(0,
                CJPayBasicUtils.dipToPX(context, marginTop),
                0, 0);
        ivFingerResult.setVisibility(View.VISIBLE);

        tvDesc = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tv_tips, "id", "tv_tips")), TextView.class, "jaldalix.plugin.union");

        btnLeft = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tt_cj_pay_common_dialog_cancel_btn_view, "id", "tt_cj_pay_common_dialog_cancel_btn_view")), TextView.class, "jaldalix.plugin.union");
        btnRight = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tt_cj_pay_common_dialog_confirm_btn_view, "id", "tt_cj_pay_common_dialog_confirm_btn_view")), TextView.class, "jaldalix.plugin.union");
        btnSingle = (TextView) ZeusTransformUtils.preCheckCast(contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tt_cj_pay_common_dialog_single_btn_view, "id", "tt_cj_pay_common_dialog_single_btn_view")), TextView.class, "jaldalix.plugin.union");
        btnVerticalDivider = contentView.findViewById(ZeusTransformUtils.mapRes(ResourceIds.id.tt_cj_pay_common_dialog_vertical_divider, "id", "tt_cj_pay_common_dialog_vertical_divider"));

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // The content is fixed at 220dp wide by 200dp tall, whatever the layout declares.
        params.height = CJPayBasicUtils.dipToPX(context, 200);
        params.width = CJPayBasicUtils.dipToPX(context, 220);

        // The constructor's button mode is applied only now, because setIsSingleBtn needs the
        // button and divider views found above.
        setIsSingleBtn(isSingleBtn);
        // Listeners stored before creation are attached here; a listener never set leaves its
        // button with no handler.
        btnLeft.setOnClickListener(btnLeftClickListener);
        btnRight.setOnClickListener(btnRightClickListener);
        btnSingle.setOnClickListener(btnSingleClickListener);
        // TextView.setText shows an empty label for a text that was never set.
        btnLeft.setText(btnLeftText);
        btnRight.setText(btnRightText);
        btnSingle.setText(btnSingleText);

        // A null or empty title keeps the layout's own text instead of clearing it. A colour given
        // with the title before creation is applied with it.
        if (!TextUtils.isEmpty(title) && tvDesc != null) {
            tvDesc.setText(title);
            if (titleColor != 0) {
                tvDesc.setTextColor(titleColor);
            }
        }
    }

    /**
     * Stores the title for init and updates the description at once if the view exists; the text
     * colour is left unchanged.
     */
    public void setTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, "d1cd5810b8d984950cab672f0eb4b5d0") != null) {
            return;
        }

        this.title = title;
        if (tvDesc != null) {
            tvDesc.setText(title);
        }
    }

    /**
     * Also stores the colour, so init applies the pair when the dialog is created later. Once the
     * view exists, both are applied at once, even a colour of 0.
     */
    public void setTitle(String title, int textColor) {
        if (PatchProxy.proxy(new Object[]{title, new Integer(textColor)}, this, changeQuickRedirect, false, "f00b12d4f5afe4e45a9fd3f3d4f0bce4") != null) {
            return;
        }

        this.title = title;
        this.titleColor = textColor;
        if (tvDesc != null) {
            tvDesc.setText(title);
            tvDesc.setTextColor(textColor);
        }
    }

    /**
     * Stored for init; once the dialog is created, the button is updated directly.
     */
    public void setBtnLeftText(String btnLeftText) {
        if (PatchProxy.proxy(new Object[]{btnLeftText}, this, changeQuickRedirect, false, "17e78edfa9a8d23b8b2ea9221481e2ef") != null) {
            return;
        }

        this.btnLeftText = btnLeftText;
        if (btnLeft != null) {
            btnLeft.setText(this.btnLeftText);
        }
    }

    /**
     * Same pattern as the left button: stored for init, applied at once after creation.
     */
    public void setBtnRightText(String btnRightText) {
        if (PatchProxy.proxy(new Object[]{btnRightText}, this, changeQuickRedirect, false, "804c0b460c1c751e046526a6f8473f21") != null) {
            return;
        }

        this.btnRightText = btnRightText;
        if (btnRight != null) {
            btnRight.setText(this.btnRightText);
        }
    }

    /**
     * Only visible in single-button mode; stored the same way as the other texts.
     */
    public void setBtnSingleText(String btnSingleText) {
        if (PatchProxy.proxy(new Object[]{btnSingleText}, this, changeQuickRedirect, false, "8fcacc58d08e60032b23f1adaad73143") != null) {
            return;
        }

        this.btnSingleText = btnSingleText;
        if (btnSingle != null) {
            btnSingle.setText(this.btnSingleText);
        }
    }

    /**
     * The listener is only stored and never applied to an existing button, so a call after
     * onCreate has no effect on clicks.
     */
    public void setBtnLeftClick(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "53ac1f3189ba44021f87112b415be11b") != null) {
            return;
        }

        this.btnLeftClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * As with the left button, this listener reaches the view only through init.
     */
    public void setBtnRightClick(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "dedd54f4807901140eec2d005ab6f9b1") != null) {
            return;
        }

        this.btnRightClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Attached only when init runs; calling this after the dialog is created leaves the old
     * handler in place.
     */
    public void setBtnSingleClick(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "f47fc9f161cec73525cc50531481ebba") != null) {
            return;
        }

        this.btnSingleClickListener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
    }

    /**
     * Single mode shows only the single button and hides the pair and divider; otherwise the
     * reverse. The field is updated before the views, but the views are used unguarded, so this
     * must run after init.
     */
    public void setIsSingleBtn(boolean isSingleBtn) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSingleBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7981522cfc856deea8df181c18b694e3") != null) {
            return;
        }

        this.isSingleBtn = isSingleBtn;
        if (isSingleBtn) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            btnSingle.setVisibility(View.VISIBLE);
            btnVerticalDivider.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnSingle.setVisibility(View.GONE);
            btnVerticalDivider.setVisibility(View.VISIBLE);
        }
    }

}
