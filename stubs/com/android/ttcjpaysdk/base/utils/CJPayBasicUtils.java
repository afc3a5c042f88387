/* Stand-in for the payment SDK's basic utils: sizes, toasts, network state, amounts and page slides. */
package com.android.ttcjpaysdk.base.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.math.BigDecimal;

/** Small helpers the SDK's pages share. */
public class CJPayBasicUtils {
    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dipToPX(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void displayToast(Context context, String text) {
        displayToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void displayToast(Context context, int resId) {
        if (context != null) {
            displayToast(context, context.getString(resId));
        }
    }

    public static void displayToast(Context context, String text, int duration) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An amount in cents as yuan with two decimals, e.g. 1234 gives "12.34". */
    public static String getValueStr(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Slides the view in from the bottom (show) or out to it. */
    public static void upAndDownAnimation(View view, boolean show, Activity activity, Animator.AnimatorListener listener) {
        slide(view, show, "translationY", getScreenHeight(activity), listener);
    }

    /** Slides the view in from the right (show) or out to it. */
    public static void rightInAndRightOutAnimation(View view, boolean show, Activity activity, Animator.AnimatorListener listener) {
        slide(view, show, "translationX", getScreenWidth(activity), listener);
    }

    private static void slide(final View view, final boolean show, String property, float distance, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = show ? ObjectAnimator.ofFloat(view, property, distance, 0f)
                : ObjectAnimator.ofFloat(view, property, 0f, distance);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
