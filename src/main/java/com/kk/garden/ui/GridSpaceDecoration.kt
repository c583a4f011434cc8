/*
 * Sets per-item offsets so a grid gets equal gaps between columns, the given margin at both outer
 * edges and spacing between rows, while every column loses the same width.
 */
package com.kk.garden.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even grid spacing in px: horizontalSpace between columns, verticalSpace between rows and above
 * the first row, edgeSpace at the left and right edges. Every column keeps the same width.
 */
class GridSpaceDecoration(
    private val spanCount: Int,
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    private val edgeSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // The span index comes from grid or staggered layout params. Items with any other params
        // fall back to position modulo spanCount.
        val column = when (val lp = view.layoutParams) {
            is StaggeredGridLayoutManager.LayoutParams -> lp.spanIndex
            is GridLayoutManager.LayoutParams -> lp.spanIndex
            else -> position % spanCount
        }
        // Each cell gives up the same total width: both edges plus the gaps, shared by the columns.
        val perItem = (edgeSpace * 2 + horizontalSpace * (spanCount - 1)) / spanCount
        // Example with spanCount 2, horizontalSpace 10 and edgeSpace 20: perItem is 25. Column 0
        // gets left 20 and right 5, and column 1 gets left 5 and right 20, so the middle gap is 5
        // + 5 = 10.
        outRect.left = edgeSpace + column * (horizontalSpace - perItem)
        outRect.right = perItem - outRect.left
        if (position < spanCount) {
            outRect.top = verticalSpace
        }
        outRect.bottom = verticalSpace
    }
}
