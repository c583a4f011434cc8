/*
 * A city name with its latitude and longitude; @Keep keeps the field names when the code is
 * shrunk.
 */
package com.cytevex.weather.bean

import androidx.annotation.Keep

/**
 * City located by IP; cached as JSON (JSON_CITY_BEAN).
 */
@Keep
class CityBean {
    var city: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
