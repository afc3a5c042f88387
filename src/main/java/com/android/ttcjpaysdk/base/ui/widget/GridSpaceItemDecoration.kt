/*
 * Spaces grid items evenly. Each column takes a share of columnSpacing split between its left and
 * right edges, and every row after the first gets rowSpacing above it.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpaceItemDecoration(private var spanCount: Int, private var rowSpacing: Int, private var columnSpacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect?,
        view: View?,
        parent: RecyclerView?,
        state: RecyclerView.State?
    ) {
        if (outRect != null && view != null && parent != null) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount
            // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10 and
            // 20/0. That leaves a gap of 30 between each pair of neighbours and none at the outer
            // edges.
            outRect.left = columnSpacing * column / spanCount
            outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
            // Positions below spanCount form the first row, so they get no top gap.
            if (position >= spanCount) {
                outRect.top = rowSpacing
            }
        }
    }
}
