/*
 * Detects the soft keyboard in an activity and resizes its content view to fit above it. The
 * constructor reads the status bar height, takes the first child of the content frame and
 * registers a global layout listener. On each layout pass the listener fixes a target height from
 * the first measured size and the orientation. adjustForKeyboard then compares the visible window
 * height with the root view height. If more than a quarter of the root is hidden, the content
 * height shrinks to the visible area; otherwise it is restored, and the optional listener hears
 * the result. Instances are created only through attach.
 */
package com.bytedance.ttgame.tob.optional.union.webview.api;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Helper to detect the soft keyboard.
 */
public class KeyboardHeightHelper {
    
    /**
     * One patch slot shared by all instances. A non-null PatchProxy result replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeRedirect;
    private View contentView;
    /**
     * True until the first layout pass, which records contentWidth and contentHeight once. Later
     * passes reuse those values, even after rotation.
     */
    private boolean firstLayout;
    private int contentWidth;
    private int contentHeight;
    private int statusBarHeight;
    private KeyboardListener listener;
    /**
     * The height restored when the keyboard hides: the shorter recorded side in landscape and the
     * longer in portrait. A first layout of 1080x1920 gives 1080 in landscape and 1920 in
     * portrait.
     */
    private int targetHeight;
    private FrameLayout.LayoutParams contentParams;
    /**
     * The visible height seen at the last adjustment. It starts at 0, so the first layout pass
     * adjusts unless the visible height is also 0.
     */
    private int lastWindowHeight;

    public interface KeyboardListener {
        void onVisibilityChanged(boolean visible);
    }

    public static KeyboardHeightHelper attach(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeRedirect, true, "f948271895933b79ccb95a8e2e83f102");
        if (proxyResult != null) {
            return (KeyboardHeightHelper) proxyResult.result;
        }

        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        return new KeyboardHeightHelper(wrappedActivity);
    }

    private KeyboardHeightHelper(Activity activity) {
        Activity wrappedActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        firstLayout = true;
        // The status bar height is added back to the shrunk content height on KitKat and later.
        int resourceId = ZeusTransformUtils.getIdentifier(ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union"), "status_bar_height", "dimen", "android", "jaldalix.plugin.union");
        statusBarHeight = ZeusTransformUtils.getResources(wrappedActivity, "jaldalix.plugin.union").getDimensionPixelSize(resourceId);
        // The content frame must already hold a child when attach runs. Otherwise getChildAt(0)
        // gives null and registering the listener below throws.
        contentView = ((FrameLayout) ZeusTransformUtils.preCheckCast(wrappedActivity.findViewById(android.R.id.content), FrameLayout.class, "jaldalix.plugin.union")).getChildAt(0);
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            
                            public static ChangeQuickRedirect changeRedirect;

                            @Override
                            public void onGlobalLayout() {
                                if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "8663070b67f5dfad1973a7b31e20a284") != null) {
                                    return;
                                }
                                // Records the size only once, before a keyboard can shrink the
                                // view.
                                if (firstLayout) {
                                    contentHeight = contentView.getHeight();
                                    contentWidth = contentView.getWidth();
                                    firstLayout = false;
                                }
                                if (isLandscape()) {
                                    targetHeight = Math.min(contentHeight, contentWidth);
                                } else {
                                    targetHeight = Math.max(contentHeight, contentWidth);
                                }
                                adjustForKeyboard();
                            }
                        });
        contentParams = (FrameLayout.LayoutParams) ZeusTransformUtils.preCheckCast(contentView.getLayoutParams(), FrameLayout.LayoutParams.class, "jaldalix.plugin.union");
    }

    /**
     * Acts only when the visible height has changed since the last call. Example with root 2000
     * and status bar 60: a visible height of 1200 hides 800, which is more than 2000/4 = 500, so
     * the keyboard counts as shown and the height becomes 2000 - 800 + 60 = 1260. A visible height
     * of 1900 hides only 100, so the height resets to targetHeight.
     */
    private void adjustForKeyboard() {
        if(PatchProxy.proxy(new Object[0], this, changeRedirect, false, "abd819516db1fd9fe77cedec240510b0") != null) {
            return;
        }
        int windowHeight = computeVisibleHeight();
        if (windowHeight != lastWindowHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int needAdjustHeight = rootViewHeight - windowHeight;

            boolean showKeyboard;
            if (needAdjustHeight > rootViewHeight / 4) {
                showKeyboard = true;
                //  need adjust window height
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // rootViewHeight - needAdjustHeight equals windowHeight, so this is the
                    // visible height plus the status bar.
                    contentParams.height = rootViewHeight - needAdjustHeight + statusBarHeight;
                } else {
                    //  Android 4.3 not need statusBarHeight
                    contentParams.height = rootViewHeight - needAdjustHeight;
                }
            } else {
                showKeyboard = false;
                //  need to reset window height
                contentParams.height = targetHeight;
            }

            //send changes
            contentView.requestLayout();
            // Updated only when the height changes, so repeated layout passes at the same visible
            // height neither request layout nor notify again.
            lastWindowHeight = windowHeight;
            // Called on each height change even when visibility is unchanged, for example when the
            // visible height moves from 1200 to 1150 with the keyboard up.
            if (listener != null) {
                listener.onVisibilityChanged(showKeyboard);
            }
        }
    }


    /**
     * Only one listener is kept, so a second call replaces the first.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        if(PatchProxy.proxy(new Object[]{listener}, this, changeRedirect, false, "ab892ab4bd9d4c1a67e151095e493d5e") != null) {
            return;
        }
        this.listener = (KeyboardListener) ZeusTransformUtils.wrapperContextForParams(listener, KeyboardListener.class, "jaldalix.plugin.union");
    }

    /**
     * The height of the window's visible display frame. The top offset and any area covered by the
     * keyboard are not counted, so top 60 and bottom 1260 give 1200.
     */
    private int computeVisibleHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "42dfe1969838148803d5101395ac30cc");
        if(proxyResult != null) {
            return (Integer) proxyResult.result;
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Uses the root view's visible frame rather than the configuration. Since the comparison is
     * strict, a square frame counts as portrait.
     */
    private boolean isLandscape() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "686f85f3c7c6e49fbc980543850bf238");
        if (proxyResult != null) {
            return (Boolean) proxyResult.result;
        }
        Rect r = new Rect();
        contentView.getRootView().getWindowVisibleDisplayFrame(r);
        return r.width() > r.height();
    }
}
