/*
 * Maps a sky condition name to a drawable through prefix, substring and suffix tests, tried in
 * order.
 */
package base.weather.ui.icon

import androidx.annotation.DrawableRes
import com.bashfu.degen.R

/**
 * Sky condition (CLEAR_DAY, PARTLY_CLOUDY_NIGHT, LIGHT_RAIN, HEAVY_SNOW, ...) to its icon.
 */
object WeatherIcons {
    @DrawableRes
    fun getIconRes(skyconType: String): Int = when {
        skyconType.startsWith("CLEAR") -> R.drawable.weather_clear
        // This test runs before the rain and snow suffixes, so a name that contains CLOUDY and
        // ends in RAIN gets the cloudy icon. Unmatched names, an empty one included, get
        // weather_unknown.
        skyconType.contains("CLOUDY") -> R.drawable.weather_cloudy
        skyconType.endsWith("RAIN") -> R.drawable.weather_rain
        skyconType.endsWith("SNOW") -> R.drawable.weather_snow
        else -> R.drawable.weather_unknown
    }
}
