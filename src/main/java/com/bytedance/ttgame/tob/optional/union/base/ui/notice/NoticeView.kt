/*
 * A notice bar that shows one line of text and removes itself from its parent. The init block
 * inflates a portrait or landscape layout based on the orientation at construction, finds the
 * MarqueeTextView and action ImageView, and registers itself as the marquee's scroll-finished
 * listener. setContentText measures the text after the next layout pass. Text too wide for its
 * view scrolls, and onScrollFinished then removes the view; shorter text is removed after 10
 * seconds. Both removal paths call dismissListener. Every method first asks PatchProxy.proxy and
 * returns early when it gives a non-null result.
 */
package com.bytedance.ttgame.tob.optional.union.base.ui.notice

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout

import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils

import jaldalix.optional.union.R

/**
 * Description: 自定义通知
 */
class NoticeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context,
    ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?,
    defStyleAttr
), MarqueeTextView.OnScrollFinishedListener {
    /**
     * Assigned in init; holds the notice text, and its laid-out width decides between scrolling
     * and timed dismissal.
     */
    private val contentText: MarqueeTextView
    private val actionView: ImageView

    /**
     * Read only when a removal runnable runs, so a listener set after the timer or scroll started
     * is still notified; null means nobody is notified.
     */
    private var dismissListener: DismissListener? = null

    /**
     * Each call registers its own one-shot layout listener, so every call schedules one
     * measurement and one scroll or dismissal.
     */
    fun setContentText(text: CharSequence) {
        if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, "3beece356ead74d127f925c3e1d432c4") != null) {
            return
        }
        val sequence = ZeusTransformUtils.wrapperContextForParams(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        contentText.text = sequence
        // The check waits for a layout pass because contentText.width is 0 until the view has been
        // laid out.
        contentText.viewTreeObserver.addOnGlobalLayoutListener(
            ZeusTransformUtils.preCheckCast(TextWidthListener(this, sequence), ViewTreeObserver.OnGlobalLayoutListener::class.java, "jaldalix.plugin.union") as ViewTreeObserver.OnGlobalLayoutListener
        )
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    fun setOnDismissListener(listener: DismissListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, "389e568e46c25eeffe6db937683b574b") != null) {
            return
        }
        dismissListener = ZeusTransformUtils.wrapperContextForParams(listener, DismissListener::class.java, "jaldalix.plugin.union") as DismissListener?
    }

    /**
     * A non-null listener shows the action icon and sets an 8dp right margin on the text; null
     * hides the icon and uses 24dp, giving the text the space the icon would take.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(l), this, changeQuickRedirect, false, "73cba5e9e6ab631506e2052edc5ce150") != null) {
            return
        }
        val listener = ZeusTransformUtils.wrapperContextForParams(l, OnClickListener::class.java, "jaldalix.plugin.union") as OnClickListener?
        super.setOnClickListener(listener)
        if (listener != null) {
            actionView.visibility = VISIBLE
            // Mutates the text's existing layout params in place; this cast throws if the parent
            // layout does not supply MarginLayoutParams.
            val lp = ZeusTransformUtils.preCheckCast(contentText.layoutParams, MarginLayoutParams::class.java, "jaldalix.plugin.union") as MarginLayoutParams
            lp.rightMargin = DpUtils.dip2px(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 8f
            )
        } else {
            actionView.visibility = GONE
            val lp = ZeusTransformUtils.preCheckCast(contentText.layoutParams, MarginLayoutParams::class.java, "jaldalix.plugin.union") as MarginLayoutParams
            lp.rightMargin = DpUtils.dip2px(
                ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 24f
            )
        }
    }

    /**
     * Called by the MarqueeTextView through the listener set in init; removal is posted so it runs
     * on a later message-loop pass, outside the marquee's own callback.
     */
    override fun onScrollFinished() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "489cab511906ecdc25bb4d403ef1bd22") != null) {
            return
        }
        post(ZeusTransformUtils.preCheckCast(ScrollFinishedRunnable(this), Runnable::class.java, "jaldalix.plugin.union") as Runnable)
    }

    interface DismissListener {
        fun onDismiss()
    }

    // Removes the notice from its parent once the marquee has finished scrolling.
    private class ScrollFinishedRunnable(private val view: NoticeView) : Runnable {
        /**
         * If the view has no parent, it returns before notifying, so an already detached notice
         * does not call dismissListener again.
         */
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ecb6a058216516140931b1d18f034dd3") != null) {
                return
            }
            (ZeusTransformUtils.preCheckCast(view.parent ?: return, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup)
                .removeView(ZeusTransformUtils.preCheckCast(view, View::class.java, "jaldalix.plugin.union") as View)
            if (null != view.dismissListener) {
                view.dismissListener!!.onDismiss()
            }
        }

        /**
         * Each nested class has its own changeQuickRedirect, which is null unless assigned
         * elsewhere, and passes it to PatchProxy.proxy.
         */
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    // Starts the marquee when the text is wider than its view, otherwise dismisses the notice after a delay.
    private class TextWidthListener(private val view: NoticeView, text: CharSequence) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Keeps the text passed to setContentText so the measurement uses that value even if the
         * view's text changes later.
         */
        private val text: CharSequence =
            ZeusTransformUtils.wrapperContextForParams(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence

        override fun onGlobalLayout() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8017130929e859513913e3c68072207d") != null) {
                return
            }
            // Unregisters first so the check runs only once; otherwise every later layout pass
            // would start another scroll or post another dismissal.
            view.contentText.viewTreeObserver.removeOnGlobalLayoutListener(
                ZeusTransformUtils.preCheckCast(this, ViewTreeObserver.OnGlobalLayoutListener::class.java, "jaldalix.plugin.union") as ViewTreeObserver.OnGlobalLayoutListener
            )
            val r = Rect()
            val textPaint = view.contentText.paint
            // Measures the whole string in pixels with the view's own paint, so font size and
            // typeface match what is drawn.
            textPaint.getTextBounds(text.toString(), 0, text.length, r)
            // For example, a 540px text in a 400px view scrolls, while a 300px text in the same
            // view is dismissed after the delay.
            if (r.width() > view.contentText.width) {
                view.contentText.startScroll()
            } else {
                // The 10000 ms delay keeps short text on screen for 10 seconds before removal.
                view.postDelayed(ZeusTransformUtils.preCheckCast(DismissRunnable(view), Runnable::class.java, "jaldalix.plugin.union") as Runnable, 10000L)
            }
        }

        /**
         * Does the same removal and notification as ScrollFinishedRunnable, but for text that fits
         * without scrolling.
         */
        private class DismissRunnable(private val view: NoticeView) : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "67dad51722560708abdcbbdeb0c8b01b") != null) {
                    return
                }
                (ZeusTransformUtils.preCheckCast(view.parent ?: return, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup)
                    .removeView(ZeusTransformUtils.preCheckCast(view, View::class.java, "jaldalix.plugin.union") as View)
                if (null != view.dismissListener) {
                    view.dismissListener!!.onDismiss()
                }
            }

            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Created on first lookup and maps view id to view; a missing id is stored as null.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for id, or looks it up with findViewById and caches it. A cached
     * null counts as a miss, so ids with no view are looked up again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        val proxyResult: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false, "99e1ebc967c8be75b94ed7a304a1179f")
        if (proxyResult != null) {
            // When PatchProxy handles the call, its result is returned in place of the lookup.
            return proxyResult.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = ZeusTransformUtils.preCheckCast(viewCache?.get(id), View::class.java, "jaldalix.plugin.union") as View?
        if (null == result) {
            result = findViewById<View>(id)
            viewCache?.set(id, result)
        }
        return result
    }

    /**
     * Empties the map but keeps it; call this after child views are replaced so stale references
     * are not returned.
     */
    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "e3c94b03cf5826b9adf57a4181d974d1") != null) {
            return
        }
        viewCache?.clear()
    }

    init {
        val res: Resources = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
        // Orientation is read once here; a later rotation does not re-inflate this view or change
        // its background.
        val layoutId =
            if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ZeusTransformUtils.mapRes(R.layout.union_popup_view_notice, "layout", "union_popup_view_notice")
            } else {
                ZeusTransformUtils.mapRes(R.layout.union_popup_view_notice_land, "layout", "union_popup_view_notice_land")
            }
        ZeusTransformUtils.inflate(
            LayoutInflater.from(this.context), layoutId,
            ZeusTransformUtils.preCheckCast(this, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup,
            "jaldalix.plugin.union"
        )
        // The inflated layout must contain tv_content as a MarqueeTextView and iv_action as an
        // ImageView, or these casts throw.
        contentText = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_content, "id", "tv_content")),
            MarqueeTextView::class.java, "jaldalix.plugin.union"
        ) as MarqueeTextView
        actionView = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_action, "id", "iv_action")),
            ImageView::class.java, "jaldalix.plugin.union"
        ) as ImageView
        // Without this registration, onScrollFinished is never called and scrolled notices are
        // never removed.
        contentText.scrolledFinishListener = ZeusTransformUtils.preCheckCast(
            this, MarqueeTextView.OnScrollFinishedListener::class.java, "jaldalix.plugin.union"
        ) as MarqueeTextView.OnScrollFinishedListener
        // The background uses the same orientation test as the layout, so portrait and landscape
        // resources are used together.
        background = if (ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
                .getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_popup_bg_notice_view, "drawable", "union_popup_bg_notice_view"))
        } else {
            ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
                .getDrawable(ZeusTransformUtils.mapRes(R.drawable.union_popup_bg_notice_view_land, "drawable", "union_popup_bg_notice_view_land"))
        }
    }

    /**
     * Class-level changeQuickRedirect passed to every PatchProxy.proxy call in NoticeView's own
     * methods.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
