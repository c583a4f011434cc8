/*
 * Holds one widget's weather snapshot; the last three fields are mutable and default to empty or
 * zero.
 */
package com.cytevex.weather.bean

import androidx.annotation.Keep

@Keep
data class WidgetWeatherBean(
    val temperature: Int,
    val skycon: String,
    val city: String,
    val forecastKeypoint:String,
    val skyconType:String,
    var avgDesc:String="",
    var aqi: Int = 0,
    var aqBgId: Int = 0,
)
