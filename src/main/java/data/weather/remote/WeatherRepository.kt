/*
 * Two weather requests built through RequestFactory, each answered through the caller's IResponse
 * callback.
 */
package data.weather.remote

import app.client.RequestFactory
import com.cytevex.weather.bean.CityBean
import com.cytevex.weather.bean.WidgetWeatherBean
import com.google.volley.network.response.IResponse

/**
 * Weather API calls; paths are resolved against the base URL given to RequestFactory.init.
 */
object WeatherRepository {

    fun getCityByIp(cb: IResponse<CityBean>) {
        RequestFactory.getService("/weather/city").send(cb)
    }

    fun getWidgetWeather(city: CityBean, cb: IResponse<WidgetWeatherBean>) {
        // The three params come straight from the given CityBean, so a bean delivered by
        // getCityByIp can be passed in as is.
        RequestFactory.findService("/weather/widget")
            .addParam("city", city.city)
            .addParam("latitude", city.latitude)
            .addParam("longitude", city.longitude)
            .send(cb)
    }
}
