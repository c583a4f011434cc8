/*
 * Runs Weather1x1 widgets against StubServer. Placing one fetches the located city's weather and
 * caches city and weather in prefs, while minute ticks and the refresh broadcast fetch again. When
 * the lookup fails, the cached city is used instead. A second test follows WIDGET_ADDED_COUNT and
 * the refresh receiver's registration as widgets are placed, updated and removed.
 */
package cn.dallanor.widget.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.client.RequestFactory;
import app.common.util.PrefsUtil;

import cn.dallanor.widget.R;
import cn.dallanor.widget.widgetprovider.Weather1x1;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stub.server.StubServer;

/**
 * Native graphics gives real bitmap pixels, which iconColor and color compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherRegularReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(null, null);
        server.start(0);
        // Only the base URL changes; no shared params are added here.
        RequestFactory.init(app).setUrl(server.getBaseUrl()).execute();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper before each check, for up to 200 rounds of 50 ms. On timeout it
     * returns the last text, so the assertion shows what was there.
     */
    private String awaitTemp(int id, String temp) throws InterruptedException {
        TextView tv = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            tv = widgets.getViewFor(id).findViewById(R.id.tv_temp);
            if (temp.contentEquals(tv.getText())) {
                break;
            }
            Thread.sleep(50);
        }
        return tv.getText().toString();
    }

    /**
     * The icon is identified by comparing its top-left pixel with the top-left pixel of a
     * candidate drawable.
     */
    private int iconColor(int id) {
        ImageView iv = widgets.getViewFor(id).findViewById(R.id.iv_weather);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private int color(int drawable) {
        return ((BitmapDrawable) app.getDrawable(drawable)).getBitmap().getPixel(0, 0);
    }

    @Test
    public void placedWidgetShowsWeatherOfLocatedCityThenOfCachedCityWhenLookupFails() throws Exception {
        // Creating the widget alone starts the chain: city lookup, then weather fetch, then view
        // update.
        int id = widgets.createWidget(Weather1x1.class, R.layout.widget_weather1x1);
        assertEquals("23℃", awaitTemp(id, "23℃"));
        assertEquals(color(R.drawable.weather_clear), iconColor(id));
        // Both answers are cached as JSON in prefs under these keys.
        assertEquals("杭州", JSON.parseObject(PrefsUtil.getString("JSON_CITY_BEAN")).getString("city"));
        assertEquals("CLEAR_DAY", JSON.parseObject(PrefsUtil.getString("JSON_WIDGET_WEATHER_BEAN")).getString("skyconType"));

        // The first minute tick after registering fetches again.
        server.data().getJSONArray("cities").getJSONObject(0).getJSONObject("weather").put("temperature", 30);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("30℃", awaitTemp(id, "30℃"));
        // A value above zero shows that the tick's fetch recorded its time.
        assertTrue(PrefsUtil.getLong("LAST_AUTO_FETCH_WEATHER_TIME") > 0);

        // The lookup fails: the cached city stands in.
        server.data().getJSONObject("ips").clear();
        PrefsUtil.putString("JSON_CITY_BEAN", "{\"city\":\"北京\",\"latitude\":39.9,\"longitude\":116.4}");
        // ACTION_UPDATE_WIDGET_WEATHER asks for a refresh without waiting for a tick.
        app.sendBroadcast(new Intent(WeatherRegularReceiver.ACTION_UPDATE_WIDGET_WEATHER));
        // The stub answers this city with 8℃ and a cloudy icon, which tells its answer apart from
        // the located city's.
        assertEquals("8℃", awaitTemp(id, "8℃"));
        assertEquals(color(R.drawable.weather_cloudy), iconColor(id));
    }

    @Test
    public void schedulerCountsPlacedWidgetsAndKeepsReceiverRegisteredWhileAnyIsPlaced() {
        Intent refresh = new Intent(WeatherRegularReceiver.ACTION_UPDATE_WIDGET_WEATHER);
        // Placing one widget must count 1 and register a receiver for the refresh action.
        int id = widgets.createWidget(Weather1x1.class, R.layout.widget_weather1x1);
        assertEquals(1, PrefsUtil.getInt("WIDGET_ADDED_COUNT"));
        assertTrue(shadowOf(app).hasReceiverForIntent(refresh));

        // The periodic update (updatePeriodMillis) adds no widget.
        Weather1x1 provider = (Weather1x1) widgets.getAppWidgetProviderFor(id);
        // onReceive is called directly with the update intent the system sends each period,
        // carrying the existing id.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        assertEquals(1, PrefsUtil.getInt("WIDGET_ADDED_COUNT"));

        // A second one is placed, and removing one of the two keeps the refresh.
        int second = widgets.createWidget(Weather1x1.class, R.layout.widget_weather1x1);
        assertEquals(2, PrefsUtil.getInt("WIDGET_ADDED_COUNT"));
        // Removal is driven the same way, with the single-id extra that AppWidgetProvider reads
        // for deletions.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
        assertTrue(shadowOf(app).hasReceiverForIntent(refresh));

        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Only the removal that brings the count to 0 unregisters the refresh receiver.
        assertEquals(0, PrefsUtil.getInt("WIDGET_ADDED_COUNT"));
        assertFalse(shadowOf(app).hasReceiverForIntent(refresh));
    }
}
