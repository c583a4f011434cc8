/*
 * Kotlin helpers for views: dp and px conversion through SizeUtils, visibility setters that skip
 * null views and unchanged states, click listeners that wrap a lambda (optionally debounced by
 * SingleClickListener), and rounded-corner background builders that parse dp values and colors
 * from strings and build a drawable with DrawableCreator.
 */
package com.google.base

import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.noober.background.drawable.DrawableCreator

 /**
  * Parses the string as a float, so "8" becomes 8f, then converts dp to px; a non-numeric string
  * throws NumberFormatException.
  */
 fun String.dpStringToPx(): Int {
    return SizeUtils.dp2px(this.toFloat())
}

 fun dpToPx(dp:Float): Int {
    return SizeUtils.dp2px(dp)
}
 fun String.pxStringToDp(): Int {
    return SizeUtils.px2dp(this.toFloat())
}

 fun pxToDp(px:Float): Int {
    return SizeUtils.px2dp(px)
}


/**
 * Writes visibility only when it differs, and ignores a null view; setInvisible and setVisible
 * follow the same rule.
 */
fun setGone(view: View?) {
    if (view != null && view.visibility != View.GONE) {
        view.visibility = View.GONE
    }
}
fun setInvisible(view: View?) {
    if (view != null && view.visibility != View.INVISIBLE) {
        view.visibility = View.INVISIBLE
    }
}
fun setVisible(view: View?) {
    if (view != null && view.visibility != View.VISIBLE) {
        view.visibility = View.VISIBLE
    }
}
fun setVisibleOrGone(view: View?, visible: Boolean) {
    if (visible) {
        setVisible(view)
    } else {
        setGone(view)
    }
}

fun setVisibleOrInvisible(view: View?, visible: Boolean) {
    if (visible) {
        setVisible(view)
    } else {
        setInvisible(view)
    }
}

 /**
  * The lambda ignores the clicked view; a null receiver gets no listener.
  */
 fun <T : View?> T?.setOnClick(block: () -> Unit) {
    this?.setOnClickListener {
        block()
    }
}

 /**
  * Each call makes a new SingleClickListener, so the 500 ms window is kept per listener, not
  * shared between views.
  */
 fun <T : View?> T?.setOnSingleClick(block: () -> Unit) {
    if (this != null) {
        setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                block()
            }
        })
    }
}

/**
 * Radii are dp strings passed to setCornersRadius in the order the parameters are listed.
 */
fun View.setSolidBackground(
    solidColor: String,
    bLRadius: String,
    bRRadius: String,
    tLRadius: String,
    tRRadius: String
) {
    // Any exception, such as a non-numeric radius or a color string that Color.parseColor rejects,
    // is printed, and the background is left unchanged.
    try {
        val builder = DrawableCreator.Builder()
        builder.setCornersRadius(
            bLRadius.dpStringToPx(),
            bRRadius.dpStringToPx(),
            tLRadius.dpStringToPx(),
            tRRadius.dpStringToPx()
        )
        builder.setSolidColor(Color.parseColor(solidColor))
        this.background = builder.build()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.setStrokeBackground(
    strokeColor: String,
    bLRadius: String,
    bRRadius: String,
    tLRadius: String,
    tRRadius: String,
    strokeWidth: String = "1"
) {
    try {
        val builder = DrawableCreator.Builder()
        builder.setCornersRadius(
            bLRadius.dpStringToPx(),
            bRRadius.dpStringToPx(),
            tLRadius.dpStringToPx(),
            tRRadius.dpStringToPx()
        )
        // With the default strokeWidth of "1", the stroke is 1 dp converted to px.
        builder.setStrokeWidth(strokeWidth.dpStringToPx())
        builder.setStrokeColor(Color.parseColor(strokeColor))
        this.background = builder.build()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
fun View.setGradientBackground(
    startColor: String,
    endColor: String,
    bLRadius: String,
    bRRadius: String,
    tLRadius: String,
    tRRadius: String,
    strokeWidth: String = "1"
) {
    try {
        val builder = DrawableCreator.Builder()
        builder.setCornersRadius(
            bLRadius.dpStringToPx(),
            bRRadius.dpStringToPx(),
            tLRadius.dpStringToPx(),
            tRRadius.dpStringToPx()
        )
        builder.setStrokeWidth(strokeWidth.dpStringToPx())
        // Both colors are parsed before anything is applied, so if either one fails, the view
        // keeps its old background.
        builder.setGradientColor(Color.parseColor(startColor), Color.parseColor(endColor))
        this.background = builder.build()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Height comes before width; the view must already have layout params, which are changed in place
 * and reassigned so that the view requests a new layout.
 */
fun View.setSize(height: Int, width: Int) {
    val params =this.layoutParams
    params.height = height
    params.width = width
    this.layoutParams = params
}
