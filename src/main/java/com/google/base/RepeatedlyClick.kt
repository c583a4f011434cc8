package com.google.base

import android.view.View

/**
 * 连续点击多次后触发事件
 */
abstract class RepeatedlyClick : View.OnClickListener {
    /**
     * 点击间隔
     */
    private val intervalMillis = 2000

    /**
     * 连续点击次数 达到maxClicks就触发事件
     */
    private val maxClicks = 10

    /**
     * 计算重复时间 或者说是第一次点击的时间
     */
    private var firstClickTime = 0L

    /**
     * 记录连击次数
     */
    private var clickCount = 0

    /**
     * 连击次数的重置值
     */
    private var resetCount = 0

    /**
     * Counts clicks per listener instance. Subclasses get onRepeatedClick on the maxClicks-th
     * click when it comes within intervalMillis of the first one.
     */
    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        when {
            clickCount == resetCount -> {
                firstClickTime = clickTime
                clickCount++
            }
            clickCount == maxClicks - 1 -> {
                // The count is reset before the callback, so a click made inside onRepeatedClick
                // starts a new series.
                clickCount = resetCount
                if (clickTime - firstClickTime < intervalMillis){
                    onRepeatedClick(v)
                }
            }
            else ->{
                clickCount++
            }
        }
    }

    abstract fun onRepeatedClick(v:View)
}
