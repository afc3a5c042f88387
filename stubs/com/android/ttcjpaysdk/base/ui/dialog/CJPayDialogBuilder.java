/* Stand-in for the payment SDK's dialog description. */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.app.Activity;
import android.view.View;

/** Title, subtitle and up to three buttons of a common dialog; an empty button text leaves it out. */
public class CJPayDialogBuilder {
    Activity activity;
    String title;
    String subTitle;
    String leftBtnStr;
    String rightBtnStr;
    String singleBtnStr;
    View.OnClickListener leftBtnListener;
    View.OnClickListener rightBtnListener;
    View.OnClickListener singleBtnListener;
    int leftBtnColor;
    int rightBtnColor;
    int singleBtnColor;
    boolean leftBtnBold;
    boolean rightBtnBold;
    boolean singleBtnBold;
    int themeResId;

    public CJPayDialogBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CJPayDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CJPayDialogBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnStr(String str) {
        this.leftBtnStr = str;
        return this;
    }

    public CJPayDialogBuilder setRightBtnStr(String str) {
        this.rightBtnStr = str;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnStr(String str) {
        this.singleBtnStr = str;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnListener(View.OnClickListener listener) {
        this.leftBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setRightBtnListener(View.OnClickListener listener) {
        this.rightBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnListener(View.OnClickListener listener) {
        this.singleBtnListener = listener;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnColor(int color) {
        this.leftBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setRightBtnColor(int color) {
        this.rightBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnColor(int color) {
        this.singleBtnColor = color;
        return this;
    }

    public CJPayDialogBuilder setLeftBtnBold(boolean bold) {
        this.leftBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setRightBtnBold(boolean bold) {
        this.rightBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setSingleBtnBold(boolean bold) {
        this.singleBtnBold = bold;
        return this;
    }

    public CJPayDialogBuilder setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }
}
