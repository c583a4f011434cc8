/*
 * Attaches a PagerSnapHelper to its RecyclerView and reports page changes to the listener. Both an
 * idle scroll and a finished layout call selectSnappedPage, which compares the snapped view and
 * position with the last ones reported. setScrollEnabled blocks scrolling on both axes.
 */
package com.kk.garden.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A pager of full-size pages: the list snaps to one page at a time and reports the page that comes
 * to rest (the first one too) and the page it replaced.
 */
class CustomLayoutManager(context: Context, orientation: Int) :
    LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var pageChangeListener: OnPageChangeListener? = null
    private var scrollEnabled = true
    private var selectedView: View? = null
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Reported after the layout pass, since the listener changes the page's views.
        recyclerView?.post { selectSnappedPage() }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectSnappedPage()
        }
    }

    private fun selectSnappedPage() {
        // Mid-scroll the snapped view is not final. Before attachment recyclerView is null, which
        // also returns here.
        if (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        // Skipped only when both match; a new view at the same position, as after a rebind, is
        // reported again.
        if (position == selectedPosition && view == selectedView) {
            return
        }
        val oldView = selectedView
        val oldPosition = selectedPosition
        selectedView = view
        selectedPosition = position
        // Swiping from page 0 to 1 calls onPageRelease(view0, 0) and then onPageSelected(view1,
        // 1); the first page shown gets no release.
        if (oldView != null) {
            pageChangeListener?.onPageRelease(oldView, oldPosition)
        }
        pageChangeListener?.onPageSelected(view, position)
    }

    override fun canScrollVertically(): Boolean {
        // Returning false stops the RecyclerView from scrolling along that axis.
        return scrollEnabled && super.canScrollVertically()
    }

    override fun canScrollHorizontally(): Boolean {
        return scrollEnabled && super.canScrollHorizontally()
    }

    fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    fun setPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListener = listener
    }

    interface OnPageChangeListener {
        fun onPageSelected(view: View, position: Int)
        fun onPageRelease(view: View, position: Int)
    }
}
