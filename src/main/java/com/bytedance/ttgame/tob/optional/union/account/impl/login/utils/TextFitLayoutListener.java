/*
 * Checks after each global layout pass whether a TextView's trimmed text fits its inner width, and
 * reports true or false to a GravityListener. TextViewHelper.observeTextFit creates and registers
 * it.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public final class TextFitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    TextFitLayoutListener(TextView textView, TextViewHelper.GravityListener listener) {
        listener = (TextViewHelper.GravityListener) ZeusTransformUtils.wrapperContextForParams(listener,
                TextViewHelper.GravityListener.class, "jaldalix.plugin.union");
        this.textView = textView;
        this.listener = listener;
    }

    final TextView textView;
    final TextViewHelper.GravityListener listener;

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "762fda12ac9a822f23c9ff1b1dd1f95c") != null) {
            return;
        }
        // 计算文本宽度
        TextPaint textPaint = textView.getPaint();
        // The paint is synced to the view's current text size before measuring, so the width
        // matches what is drawn.
        textPaint.setTextSize(textView.getTextSize());
        // Leading and trailing spaces are trimmed, so they never count against the fit.
        int textWidth = (int) textPaint.measureText(textView.getText().toString().trim());

        // 获取控件可用宽度（扣除内边距）
        int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // 判断文本是否超出可用宽度
        if (textWidth > availableWidth) {
            // Before the first layout the view width is 0, so any text wider than the padding
            // reports false; since global layout fires repeatedly, the listener may be called many
            // times with changing answers.
            listener.onFitResult(false);
        } else {
            listener.onFitResult(true);
        }
    }
}
