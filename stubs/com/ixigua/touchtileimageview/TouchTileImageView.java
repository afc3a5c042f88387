/*
 * Stand-in for the zoomable tile image viewer library: a plain ImageView; a tap asks to close,
 * a long press asks to save, the dismiss animation just runs its end action.
 */
package com.ixigua.touchtileimageview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows one image and reports the viewer's gestures to its callback. */
public class TouchTileImageView extends ImageView {
    private ap callback;
    private float aspectRatio;

    public TouchTileImageView(Context context) {
        this(context, null);
    }

    public TouchTileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(v -> {
            if (callback != null) {
                callback.c();
            }
        });
        setOnLongClickListener(v -> {
            if (callback != null) {
                callback.b();
            }
            return callback != null;
        });
    }

    public void setMultiThreadDecodeEnabled(boolean enabled) {
    }

    public void setBounceEdgeEffect(boolean enabled) {
    }

    public void setBounceScaleEffect(boolean enabled) {
    }

    public void setBounceFlingEffect(boolean enabled) {
    }

    public void setCallback(ap callback) {
        this.callback = callback;
    }

    public void setImageAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public float getImageAspectRatio() {
        return aspectRatio;
    }

    /** Shows the image. */
    public void a(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setPullDownToDismissStyle(am style) {
    }

    /** The dismiss animation towards the rect; the end action runs when it ends. */
    public void a(Rect target, Runnable endAction) {
        post(endAction);
    }
}
