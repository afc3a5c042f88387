/*
 * Draws a fingerprint icon, optionally on a gray circle, as a FrameLayout whose mode and sizes
 * come from defaults, XML attributes or updateViewAttributes. Each constructor sets the fields to
 * default pixel sizes from dipToPX. The attribute-taking constructors then overwrite those fields
 * from the styled attributes, and all of them end in initView. initView inflates the child layout
 * into this view, keeps references to the background and icon children, and calls drawView.
 * drawView is the one place that applies the three fields to the children's layout params, picks
 * the gray or white drawable and paints the icon background in the theme's button start color;
 * updateViewAttributes reuses it after replacing the fields.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.ResourceIds;

public class CJPayFingerPrintIconView extends FrameLayout {
    /**
     * PatchProxy hook field; each method first offers its arguments to PatchProxy.proxy and skips
     * its own body when a result comes back.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starting color; a later failed theme parse keeps whatever color was last set, so this value
     * stays in place until a parse succeeds.
     */
    private int mBackgroundColor = Color.parseColor("#FE2C55");
    /**
     * Pixel edge of the square gray circle background, used for both its width and its height.
     */
    private int mGrayCircleSize;
    private View mIconGrayCircleBgView;
    /**
     * Pixel width and height of the icon image.
     */
    private int mIconSize;
    private ImageView mIconView;
    /**
     * Selects the mode: circle shown with the gray icon, or circle hidden with the white icon.
     */
    private boolean mWithGrayCircleBg;

    /**
     * Code-only constructor: no attributes are read, so the view keeps the defaults of no circle,
     * an 88 dp circle and a 60 dp icon.
     */
    public CJPayFingerPrintIconView(Context context) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "jaldalix.plugin.union"));
        // Assigned after super returns, so getContext() already works for the dp conversions
        // below.
        this.mWithGrayCircleBg = false;
        this.mGrayCircleSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 88.0f);
        this.mIconSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 60.0f);
        // getContext() returns the wrapped context handed to super
        initView(getContext(), null);
    }

    /**
     * XML constructor; reads the three custom attributes and falls back to the same defaults as
     * the code-only constructor, except for the icon size.
     */
    public CJPayFingerPrintIconView(Context context, AttributeSet attributeSet) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet,
                AttributeSet.class, "jaldalix.plugin.union"));
        this.mWithGrayCircleBg = false;
        this.mGrayCircleSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 88.0f);
        this.mIconSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 60.0f);
        // The same context the superclass received, so the styled attributes resolve against it.
        Context wrappedContext = getContext();
        AttributeSet wrappedAttributeSet = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet,
                AttributeSet.class, "jaldalix.plugin.union");
        // Resolves only the cjPayFingerprintIconView styleable, with no default style attribute or
        // style resource.
        TypedArray typedArray = wrappedContext.obtainStyledAttributes(
                wrappedAttributeSet,
                ResourceIds.StyleableRes.cjPayFingerprintIconView
        );
        // Read first because the icon-size default below depends on this flag.
        this.mWithGrayCircleBg = typedArray.getBoolean(
                ZeusTransformUtils.mapRes(
                        ResourceIds.StyleableRes.cjPayWithGrayCircleBg,
                        "styleable",
                        "CJPayFingerprintIconView_CJPayWithGrayCircleBg"
                ),
                false
        );
        // getDimension returns a float in pixels and the cast truncates, so a value of 87.6 px
        // becomes 87.
        this.mGrayCircleSize = (int) typedArray.getDimension(
                ZeusTransformUtils.mapRes(
                        ResourceIds.StyleableRes.cjPayGrayCircleSize,
                        "styleable",
                        "CJPayFingerprintIconView_CJPayGrayCircleSize"
                ),
                (float) CJPayBasicUtils.dipToPX(
                        (Context) ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(
                                        getContext(),
                                        "jaldalix.plugin.union"
                                ),
                                Context.class,
                                "jaldalix.plugin.union"
                        ),
                        88.0f
                )
        );
        // The default depends on the mode: with the gray circle on and no explicit size, the icon
        // falls back to the 54 dp value, otherwise to 60 dp; for example, setting only
        // CJPayWithGrayCircleBg to true gives the smaller icon.
        this.mIconSize = (int) typedArray.getDimension(
                ZeusTransformUtils.mapRes(
                        ResourceIds.StyleableRes.cjPayIconSize,
                        "styleable",
                        "CJPayFingerprintIconView_CJPayIconSize"),
                this.mWithGrayCircleBg ?
                        (float) CJPayBasicUtils.dipToPX(
                                (Context) ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.wrapperContext(
                                                getContext(),
                                                "jaldalix.plugin.union"
                                        ),
                                        Context.class,
                                        "jaldalix.plugin.union"
                                ),
                                54.0f
                        ) :
                        (float) CJPayBasicUtils.dipToPX(
                                (Context) ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.wrapperContext(
                                                getContext(),
                                                "jaldalix.plugin.union"
                                        ),
                                        Context.class,
                                        "jaldalix.plugin.union"
                                ),
                                60.0f
                        )
        );
        // Recycled only after all three reads, since a recycled TypedArray must not be read again.
        typedArray.recycle();
        // initView comes last so that drawView sees the attribute values rather than the defaults.
        initView(wrappedContext, wrappedAttributeSet);
    }

    /**
     * Same steps as the two-argument constructor, but defStyleAttr goes only to the superclass;
     * the custom attributes are still resolved without it.
     */
    public CJPayFingerPrintIconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super((Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "jaldalix.plugin.union"),
                (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet,
                        AttributeSet.class, "jaldalix.plugin.union"), defStyleAttr);
        this.mWithGrayCircleBg = false;
        this.mGrayCircleSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 88.0f);
        this.mIconSize = CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(getContext(),
                        "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), 60.0f);
        Context wrappedContext = getContext();
        AttributeSet wrappedAttributeSet = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet,
                AttributeSet.class, "jaldalix.plugin.union");
        TypedArray typedArray = wrappedContext.obtainStyledAttributes(
                wrappedAttributeSet,
                ResourceIds.StyleableRes.cjPayFingerprintIconView
        );
        this.mWithGrayCircleBg = typedArray.getBoolean(
                ZeusTransformUtils.mapRes(
                        ResourceIds.StyleableRes.cjPayWithGrayCircleBg,
                        "styleable",
                        "CJPayFingerprintIconView_CJPayWithGrayCircleBg"
                ),
                false
        );
        this.mGrayCircleSize = (int) typedArray.getDimension(
                ZeusTransformUtils.mapRes(
                        ResourceIds.StyleableRes.cjPayGrayCircleSize,
                        "styleable",
                        "CJPayFingerprintIconView_CJPayGrayCircleSize"
                ),
                (float) CJPayBasicUtils.dipToPX(
                        (Context) ZeusTransformUtils.preCheckCast(
                                ZeusTransformUtils.wrapperContext(
                                        getContext(),
                                        "jaldalix.plugin.union"
                                ),
                                Context.class,
                                "jaldalix.plugin.union"
                        ),
                        88.0f
                )
        );
        // As in the two-argument constructor, the icon default switches between 54 dp and 60 dp on
        // the flag read just above.
        this.mIconSize = (int) typedArray.getDimension(
                ZeusTransformUtils.mapRes(
                        ResourceIds.StyleableRes.cjPayIconSize,
                        "styleable",
                        "CJPayFingerprintIconView_CJPayIconSize"), this.mWithGrayCircleBg ?
                        (float) CJPayBasicUtils.dipToPX(
                                (Context) ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.wrapperContext(
                                                getContext(),
                                                "jaldalix.plugin.union"
                                        ),
                                        Context.class,
                                        "jaldalix.plugin.union"
                                ),
                                54.0f) :
                        (float) CJPayBasicUtils.dipToPX(
                                (Context) ZeusTransformUtils.preCheckCast(
                                        ZeusTransformUtils.wrapperContext(
                                                getContext(),
                                                "jaldalix.plugin.union"
                                        ),
                                        Context.class,
                                        "jaldalix.plugin.union"
                                ),
                                60.0f)
        );
        typedArray.recycle();
        initView(wrappedContext, wrappedAttributeSet);
    }

    /**
     * Inflates the icon layout with this view as root, looks up the two children by id, and then
     * applies the current fields.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        Object[] params = {context, attributeSet};
        // A non-null hook result replaces the whole body, including inflation and the child
        // lookups.
        if (PatchProxy.proxy(params, this, changeQuickRedirect, false, "062c2521223385962dcfd4de7c8f7dbf") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context,
                Context.class, "jaldalix.plugin.union");
        AttributeSet wrappedAttributeSet = (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attributeSet,
                AttributeSet.class, "jaldalix.plugin.union");
        View rootView = ZeusTransformUtils.inflate(
                LayoutInflater.from(wrappedContext),
                ZeusTransformUtils.mapRes(
                        ResourceIds.LayoutRes.cjPayViewFingerprintIconLayout,
                        "layout",
                        "cj_pay_view_fingerprint_icon_layout"
                ), this, "jaldalix.plugin.union");
        // Kept as a plain View because only its visibility and size are changed.
        this.mIconGrayCircleBgView = rootView.findViewById(
                ZeusTransformUtils.mapRes(
                        ResourceIds.IdRes.cjPayFingerprintIconBg,
                        "id", "cj_pay_fingerprint_icon_bg")
        );
        // drawView dereferences both references, so the inflated layout must contain both ids.
        this.mIconView = (ImageView) ZeusTransformUtils.preCheckCast(
                rootView.findViewById(
                        ZeusTransformUtils.mapRes(
                                ResourceIds.IdRes.cjPayFingerprintIcon,
                                "id",
                                "cj_pay_fingerprint_icon"
                        )
                ),
                ImageView.class,
                "jaldalix.plugin.union"
        );
        // Applies the fields right away so the first layout pass already uses the configured
        // sizes.
        drawView();
    }

    /**
     * Sizes here are raw pixels written straight into layout params with no dp conversion; for
     * example, passing 88 gives an 88 px circle, not an 88 dp one.
     */
    public void updateViewAttributes(boolean mWithGrayCircleBg, int mGrayCircleSize, int mIconSize) {
        // Boxes the boolean as a Byte of 1 or 0 for the hook's argument array.
        Object[] params = {new Byte((byte) (mWithGrayCircleBg ? 1 : 0)), new Integer(mGrayCircleSize), new Integer(mIconSize)};
        if (PatchProxy.proxy(params, this, changeQuickRedirect, false,
                "566667b36a076c75e362836a05a6c33e") != null) {
            return;
        }
        this.mWithGrayCircleBg = mWithGrayCircleBg;
        this.mGrayCircleSize = mGrayCircleSize;
        this.mIconSize = mIconSize;
        // Redraws at once; the drawable and the circle's visibility are chosen again from the new
        // flag.
        drawView();
    }

    /**
     * The body runs only when the hook returns null, which is the reverse form of the early return
     * used in the other methods.
     */
    private void drawView() {
        Object[] params = new Object[0];
        PatchProxyResult patchResult = PatchProxy.proxy(params, this, changeQuickRedirect,
                false, "222e98b6e5d3d0b376744c92b6c782a2");
        if (patchResult == null) {
            // The existing layout params objects are changed in place rather than replaced.
            this.mIconView.getLayoutParams().width = this.mIconSize;
            this.mIconView.getLayoutParams().height = this.mIconSize;
            if (this.mWithGrayCircleBg) {
                this.mIconGrayCircleBgView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = this.mIconGrayCircleBgView.getLayoutParams();
                // The circle stays square: one size goes to both its height and its width.
                int circleSize = this.mGrayCircleSize;
                layoutParams.height = circleSize;
                this.mIconGrayCircleBgView.getLayoutParams().width = circleSize;
                this.mIconView.setImageResource(
                        ZeusTransformUtils.mapRes(
                                ResourceIds.DrawableRes.cjPayIconFingerprintGray,
                                "drawable",
                                "cj_pay_icon_fingerprint_gray"
                        )
                );
            } else {
                // While hidden, the circle keeps its old size, since a GONE view takes no space.
                this.mIconGrayCircleBgView.setVisibility(View.GONE);
                this.mIconView.setImageResource(
                        ZeusTransformUtils.mapRes(
                                ResourceIds.DrawableRes.cjPayIconFingerprintWhite,
                                "drawable",
                                "cj_pay_icon_fingerprint_white")
                );
            }
            // Falls back to the default color when the theme has no usable value
            try {
                // A null theme, button info or color string, or an unparsable string, throws here,
                // and the current color is kept.
                this.mBackgroundColor = Color.parseColor(CJPayThemeManager.getInstance().getThemeInfo().buttonInfo.startBgColor);
            } catch (Exception unused) {
            }
            // The color goes on the icon's own background, behind its drawable.
            this.mIconView.setBackgroundColor(this.mBackgroundColor);
        }
    }
}
