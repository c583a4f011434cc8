/*
 * Debounces clicks: each listener instance remembers the time of its last accepted click and
 * passes a click on to onSingleClick only when more than CLICK_INTERVAL_MS has passed since then.
 */
package com.google.base

import android.view.View

// 一个 OnClickListener，用于防止在短时间内进行多次点击。
abstract class SingleClickListener : View.OnClickListener {

    /**
     * Starts at 0, so the first click passes.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // 检查距离上次点击是否超过了设定的间隔时间。
        if (currentTimeMillis - lastClickTime > CLICK_INTERVAL_MS) {
            // 更新上次点击时间。
            lastClickTime = currentTimeMillis
            // 触发单次点击事件的回调。
            onSingleClick(v)
        }
    }

    // 抽象方法，供子类实现，处理实际的单次点击事件。
    abstract fun onSingleClick(v: View)

    companion object {
        // 定义防抖击的间隔时间，单位：毫秒。
        const val CLICK_INTERVAL_MS = 500
    }
}
