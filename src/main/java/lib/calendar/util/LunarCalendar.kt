/*
 * Formats a Gregorian date as its Chinese lunar month and day through the com.nlf.calendar Solar
 * and Lunar types.
 */
package lib.calendar.util

import com.nlf.calendar.Solar

object LunarCalendar {

    /**
     * Lunar month and day of a solar date, e.g. "二月廿八". [month1] is 1-based.
     */
    @JvmStatic
    fun getDateText(year: Int, month1: Int, day: Int): String {
        // Solar takes a 1-based month, so month1 passes through unchanged.
        val lunar = Solar.fromYmd(year, month1, day).lunar
        return lunar.monthInChinese + "月" + lunar.dayInChinese
    }
}
