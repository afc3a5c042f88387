/*
 * Shows a non-cancelable dialog with a close icon, a title, a message and one button, and reports
 * taps to an optional listener as onClose or onContinue. The layout is inflated and its views
 * bound once in the constructor, so setTitle and setMsg can be chained right after construction.
 * setMsg turns a pair of '$' markers into a range styled with FakeBoldColorSpan and the
 * cj_pay_color_orange_FF6E26 color when an application context exists. Neither tap dismisses the
 * dialog here; that is left to the listener.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.widget.FakeBoldColorSpan
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.optional.union.ResourceIds

class CJPayKeepDialog @JvmOverloads constructor(context: Context, themeResId: Int = ZeusTransformUtils.mapRes(ResourceIds.style.CJ_Pay_Dialog_With_Layer, "style", "CJ_Pay_Dialog_With_Layer")) : Dialog(ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context, themeResId) {

    interface KeepDialogActionListener {
        fun onClose()
        fun onContinue()
    }

    /**
     * Optional; while it is null, taps on the close icon and the button do nothing.
     */
    var actionListener: KeepDialogActionListener? = null
        set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, KeepDialogActionListener::class.java, "jaldalix.plugin.union") as KeepDialogActionListener?
        }
    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var singleBtn: CJPayCustomButton
    /**
     * Runs after actionListener's initializer, and must run before setTitle or setMsg touch the
     * lateinit views.
     */
    init {
        init()
    }

    private fun init() {
        val dialogContentView = ZeusTransformUtils.inflate(LayoutInflater.from(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context),
            ZeusTransformUtils.mapRes(ResourceIds.layout.cj_pay_view_keep_dialog_layout, "layout", "cj_pay_view_keep_dialog_layout"), null, "jaldalix.plugin.union")
        setContentView(dialogContentView)
        // Back presses and outside taps cannot dismiss the dialog, so leaving it goes through the
        // listener.
        setCancelable(false)

        closeImage = ZeusTransformUtils.preCheckCast(dialogContentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_close_image, "id", "keep_dialog_close_image")), ImageView::class.java, "jaldalix.plugin.union") as ImageView
        titleTextView = ZeusTransformUtils.preCheckCast(dialogContentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_title, "id", "keep_dialog_title")), TextView::class.java, "jaldalix.plugin.union") as TextView
        contentTextView = ZeusTransformUtils.preCheckCast(dialogContentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_text, "id", "keep_dialog_text")), TextView::class.java, "jaldalix.plugin.union") as TextView
        singleBtn = ZeusTransformUtils.preCheckCast(dialogContentView.findViewById<View>(ZeusTransformUtils.mapRes(ResourceIds.id.keep_dialog_btn, "id", "keep_dialog_btn")), CJPayCustomButton::class.java, "jaldalix.plugin.union") as CJPayCustomButton
        closeImage.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onClose()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)

        singleBtn.setOnClickListener(ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onContinue()
            }
        }, View.OnClickListener::class.java, "jaldalix.plugin.union") as View.OnClickListener?)

        // Layout params exist only after setContentView, because inflating with a null parent
        // leaves the root without any; the width is fixed at 280dp and the height wraps the
        // content.
        dialogContentView.layoutParams.width = CJPayBasicUtils.dipToPX(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, 280f)
        dialogContentView.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * Returns the dialog itself so calls can be chained.
     */
    fun setTitle(title: String): CJPayKeepDialog {
        titleTextView.text = ZeusTransformUtils.preCheckCast(title, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        return this
    }

    fun setMsg(contentText: String): CJPayKeepDialog {
        // The text between the first and the last '$' is highlighted; the markers themselves are removed.
        var index = (ZeusTransformUtils.preCheckCast(contentText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOfFirst {
            it == '$'
        }
        var indexLast = (ZeusTransformUtils.preCheckCast(contentText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence).indexOfLast {
            it == '$'
        }
        // A lone '$' gives index == indexLast and no '$' gives -1; both show the text unchanged,
        // markers included.
        if(index!= -1 && index!= indexLast){
            // Every character before the first marker is kept, so index still marks the highlight
            // start, while with two markers the end shifts left by one. E.g. "a$bc$d": index 1,
            // indexLast 4, filtered "abcd", span 1 to 3 covers "bc".
            val editContent = contentText.filter { it != '$' }
            var spannableStringContent = SpannableString(ZeusTransformUtils.preCheckCast(editContent, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence)
            // With no application context the markers are still stripped but no span is added.
            CJPayHostInfo.applicationContext?.run {
                spannableStringContent.setSpan(FakeBoldColorSpan(color = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
                    .getColor(ZeusTransformUtils.mapRes(ResourceIds.color.cj_pay_color_orange_FF6E26, "color", "cj_pay_color_orange_FF6E26"))), index, indexLast - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
            contentTextView.text = ZeusTransformUtils.preCheckCast(spannableStringContent, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        }else{
            contentTextView.text = ZeusTransformUtils.preCheckCast(contentText, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        }
        return this
    }
}
