/*
 * Keeps widget weather fresh through one dynamically registered receiver that listens for a custom
 * refresh action and the per-minute ACTION_TIME_TICK. When the "WIDGET_ADDED_COUNT" pref is above
 * zero, a refresh finds the city by IP, or from cached city JSON if that fails, then fetches
 * widget weather for it. The result is cached as JSON, announced with a "CN.ACTION.UPDATE.WEATHER"
 * broadcast and pushed to the Weather1x1 instance if one exists. The custom action refreshes at
 * once, while ticks refresh only after more than 30 minutes since the last automatic fetch.
 * register must run for either to arrive, and it resets that timestamp.
 */
package cn.dallanor.widget.receiver;

import app.common.util.PrefsUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import data.weather.remote.WeatherRepository;

import cn.dallanor.widget.widgetprovider.Weather1x1;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.volley.network.response.IResponse;
import com.cytevex.weather.bean.CityBean;
import com.cytevex.weather.bean.WidgetWeatherBean;

public class WeatherRegularReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "applog-widget-receiver";
    public static final String ACTION_UPDATE_WIDGET_WEATHER = "ACTION_UPDATE_WIDGET_WEATHER";

    /**
     * Receiver currently registered through register; sharing it with unregister keeps at most one
     * such receiver registered this way.
     */
    private static WeatherRegularReceiver instance = null;


    /**
     * 刷新所有插件的天气数据
     */
    public static void updateWidgetWeather(CityBean city, final Context context) {
        // With zero or fewer widgets recorded, no network request is made.
        int num = PrefsUtil.getInt("WIDGET_ADDED_COUNT");
        if (num <= 0) {
            return;
        }
        WeatherRepository.INSTANCE.getWidgetWeather(city, new IResponse<WidgetWeatherBean>() {

            @Override
            public void onSuccess(WidgetWeatherBean result) {
                if (result != null) {
                    // Each non-null result overwrites the cached JSON; a null result leaves both
                    // cache and widgets unchanged.
                    PrefsUtil.putString("JSON_WIDGET_WEATHER_BEAN", JSON.toJSONString(result));
                    Intent intent = new Intent("CN.ACTION.UPDATE.WEATHER");
                    Utils.getApp().sendBroadcast(intent);
                    // The static instance may be null, in which case only the broadcast above
                    // carries the update.
                    Weather1x1 widget = Weather1x1.instance;
                    if (widget != null) {
                        widget.updateWeather(context);
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }
    public static void locateCity(final Context context, final CityCallback callback) {
        // 通过IP接口获取城市
        WeatherRepository.INSTANCE.getCityByIp(new IResponse<CityBean>() {
            @Override
            public void onSuccess(CityBean result) {
                if (result != null) {
                    // Cached so later IP failures can fall back to this city.
                    PrefsUtil.putString("JSON_CITY_BEAN", JSON.toJSONString(result));
                    callback.onCityReceived(result);
                } else {
                    loadCachedCity(callback);
                }
            }

            @Override
            public void onError(String code, String msg) {
                LogUtils.d(LOG_TAG, "获取接口 getCityByIp 错误：" + msg);
                loadCachedCity(callback);
            }
        });

    }
    /**
     * If nothing is cached or parsing yields null, the callback is never called and the refresh
     * ends without fetching weather.
     */
    public static void loadCachedCity(CityCallback callback) {
        String cacheCityStr = PrefsUtil.getString("JSON_CITY_BEAN");
        if (TextUtils.isEmpty(cacheCityStr)) {
            return;
        }
        CityBean city = JSON.parseObject(cacheCityStr, CityBean.class);
        if (city != null) {
            callback.onCityReceived(city);
        }
    }

    public interface CityCallback {
        void onCityReceived(CityBean city);
    }

    /**
     * 获取当前城市对应的天气
     */
    public static void refreshWeather(Context context){
        locateCity(context, new CityCallback() {
            @Override
            public void onCityReceived(CityBean city) {
                updateWidgetWeather(city, context);
            }
        });
    }

    // 注册/反注册 命令广播接收器
    public static void register(Context context) {
        // Unregistering first means a repeated register does not leave the previous receiver
        // registered.
        unregister(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_WIDGET_WEATHER);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        instance = new WeatherRegularReceiver();
        context.registerReceiver(instance, intentFilter);
        // A zero timestamp makes diff equal the current time, so the first tick after registering
        // triggers a refresh.
        PrefsUtil.putLong("LAST_AUTO_FETCH_WEATHER_TIME", 0L);
    }

    public static void unregister(Context context) {
        if (instance != null) {
            // If unregisterReceiver throws, instance stays set and the next call tries again.
            try {
                context.unregisterReceiver(instance);
                instance = null;
            } catch (Exception ex) {
                // Ignored: the receiver was not registered with this context.
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check guards both the manual action and the minute tick.
        int num = PrefsUtil.getInt("WIDGET_ADDED_COUNT");
        if(num <= 0){
            return;
        }

        // 手动刷新更新天气
        if (ACTION_UPDATE_WIDGET_WEATHER.equals(intent.getAction())) {
            // The manual path does not touch the timestamp, so it does not push back the next
            // automatic refresh.
            refreshWeather(context);
            return;
        }
        // 30分钟自动定位刷新天气数据
        long lastAutoFetchTime = PrefsUtil.getLong("LAST_AUTO_FETCH_WEATHER_TIME");
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - lastAutoFetchTime;
        // The limit is 1,800,000 ms. With a last fetch at time t, a tick at exactly t+30min gives
        // a diff equal to the limit, not greater, so the refresh waits for the next tick.
        if (diff > 1000 * 60 * 30) {
            refreshWeather(context);
            // Stored when the request starts, not when it succeeds, so a failed fetch still waits
            // another 30 minutes.
            PrefsUtil.putLong("LAST_AUTO_FETCH_WEATHER_TIME", System.currentTimeMillis());
        }
    }

}
