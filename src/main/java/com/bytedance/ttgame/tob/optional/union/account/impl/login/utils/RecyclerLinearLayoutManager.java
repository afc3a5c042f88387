/*
 * Lets a RecyclerView wrap its content but caps its measured height at a fixed size by replacing
 * the height spec at measure time.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 高度上限固定的 LinearLayoutManager：测量时 RecyclerView 的高度不超过构造时传入的固定值
 */
public class RecyclerLinearLayoutManager extends LinearLayoutManager {

    private int fixedSize;

    public RecyclerLinearLayoutManager(Context context, int fixedSize) {
        super(context);

        this.fixedSize = fixedSize;
    }

    /**
     * The parent's height spec is replaced with AT_MOST fixedSize. With a cap of 200, content
     * measuring 300 ends at 200 and content measuring 120 stays at 120.
     */
    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // 将RecyclerView的高度限制为不超过固定值
        super.setMeasuredDimension(childrenBounds, wSpec,
                View.MeasureSpec.makeMeasureSpec(fixedSize, View.MeasureSpec.AT_MOST));
    }
}
