/*
 * A clickable text span that paints its text in one fixed color and passes taps on to the listener
 * given at construction.
 */
package jaldalix.optional.union;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class ColoredClickableSpan extends ClickableSpan {

    public static ChangeQuickRedirect redirect;

    private View.OnClickListener listener;
    /**
     * The color is applied as-is by updateDrawState, so it must be a packed color int of the kind
     * TextPaint.setColor accepts.
     */
    private int color;

    public ColoredClickableSpan(View.OnClickListener listener, int color) {
        super();
        this.listener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // A non-null proxy result means a hot patch has already handled the call, so the normal
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{widget}, this, redirect, false, "388cbad95a4ceb87cc0798850cf6ffa1") != null) {
            return;
        }
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, redirect, false, "fb0535708a6b58c9a9a5c20dddd92c45") != null) {
            return;
        }
        // Because super is not called, the span's default link color and underline are not
        // applied; only this color is set.
        ds.setColor(color);
    }
}
