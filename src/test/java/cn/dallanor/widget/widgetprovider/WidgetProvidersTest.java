/*
 * Places each home-screen widget provider under Robolectric the way a launcher would, then checks
 * the views its first update produced. place() looks up the provider's receiver meta-data and
 * finds its appwidget-provider xml. It reads that xml's initialLayout and creates the widget
 * through ShadowAppWidgetManager, which runs the provider's update. The tests read the inflated
 * views back with getViewFor and send later broadcasts straight to the provider instance. The
 * default time zone and PrefsUtil are process-wide, so the time-zone test restores the zone it
 * changes.
 */
package cn.dallanor.widget.widgetprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.client.RequestFactory;
import app.common.util.PrefsUtil;
import cn.dallanor.widget.R;
import lib.calendar.util.LunarCalendar;

/** Each provider placed as the launcher would: its manifest receiver, its info xml's layout, then its update. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * The shadow supplies createWidget, getViewFor and getAppWidgetProviderFor, which every test
     * below relies on.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(manager);

    private int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        // If the receiver has no provider meta-data, getInt returns 0 and the getXml call below
        // fails, so an undeclared widget fails the test here.
        int info = app.getPackageManager().getReceiverInfo(new ComponentName(app, provider),
                PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser xml = app.getResources().getXml(info);
        while (xml.next() != XmlPullParser.START_TAG) ;
        assertEquals("appwidget-provider", xml.getName());
        // The returned id is the one the tests use for getViewFor and for later broadcasts; a
        // missing initialLayout falls back to 0 and cannot inflate.
        return widgets.createWidget(provider,
                xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException or NullPointerException if the id is absent or not a
        // TextView, which makes a wrong layout show up as a test failure.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds the exact text a clock widget should show at time c. For 2024-03-05 14:07:09 it gives
     * "2024年3月 14:07:09 PM": the month is made 1-based, the hour stays 24-hour and zero-padded,
     * and the suffix is PM from 12:00 on and AM before.
     */
    private static String clock(Calendar c) {
        int h = c.get(Calendar.HOUR_OF_DAY);
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.US, "%d年%d月 %02d:%02d:%02d %s", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                h, c.get(Calendar.MINUTE), c.get(Calendar.SECOND), h >= 12 ? "PM" : "AM");
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so index 0 is Sunday and index 6 is Saturday; the
     * ids are used as the layout names them.
     */
    private static final int[] days = {R.id.tv_sunday, R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday,
            R.id.tv_thursday, R.id.tv_firday, R.id.tv_saturday};

    /**
     * Requires that today's label have exactly the colour 0xFF1E1F20 and every other label exactly
     * 0xFFC8C8C8. For example, Wednesday has DAY_OF_WEEK 4, so index 3 (tv_wednesday) must be the
     * one that differs.
     */
    private static void assertOnlyTodayDark(View v, String what) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < 7; i++) {
            assertEquals(what + " day " + i, i == today ? 0xFF1E1F20 : 0xFFC8C8C8,
                    ((TextView) v.findViewById(days[i])).getCurrentTextColor());
        }
    }

    @Test
    public void clocksShowNowAndTodaysWeekday() throws Exception {
        // Both clock sizes share one layout contract: the same view ids, text format and weekday
        // colours.
        for (Class<? extends AppWidgetProvider> provider : java.util.List.of(HuaHuaClock2x2.class, HuaHuaClock4x2.class)) {
            // The widget's time is read somewhere between before and after, so the shown second
            // must fall in that span.
            Calendar before = Calendar.getInstance();
            View v = widgets.getViewFor(place(provider));
            Calendar after = Calendar.getInstance();
            // Joins the separate text views into the same shape clock() produces so one string
            // comparison covers them all.
            String shown = text(v, R.id.tv_date) + " " + text(v, R.id.tv_hour) + ":" + text(v, R.id.tv_min) + ":"
                    + text(v, R.id.tv_second) + " " + text(v, R.id.tv_date_night);
            boolean now = false; // the clock shows a second between before and after
            // Milliseconds are cut from before so its own whole second is tried. For example, with
            // before at 10:00:00.900 and after at 10:00:01.100, the loop tries 10:00:00 and
            // 10:00:01.
            for (before.set(Calendar.MILLISECOND, 0); !before.after(after); before.add(Calendar.SECOND, 1)) {
                now |= shown.equals(clock(before));
            }
            // The failure message shows the shown text next to the expected text at the later
            // bound.
            assertTrue(shown + " at " + clock(after), now);
            assertOnlyTodayDark(v, provider.getName());
        }
        // HuaHuaClock2x2 keeps its placed flag in PrefsUtil and reports its removal
        int id = manager.getAppWidgetIds(new ComponentName(app, HuaHuaClock2x2.class))[0];
        // The default false means this passes only if placing actually stored true.
        assertTrue(PrefsUtil.getBoolean("HUAHUA_CLOCK_2X2", false));
        AppWidgetProvider clock = widgets.getAppWidgetProviderFor(id);
        // Sent in the order the system uses: delete for the id first, then disabled once no
        // instance is left; AppWidgetProvider.onReceive routes them to onDeleted and onDisabled.
        clock.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        clock.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)); // it was the last one
        // The default true means this passes only if the flag was written false, not merely left
        // absent.
        assertFalse(PrefsUtil.getBoolean("HUAHUA_CLOCK_2X2", true));
        // ShadowLog captures android.util.Log output, so the report is found by its tag and
        // message prefix.
        assertTrue(ShadowLog.getLogsForTag("EventReporter").stream().anyMatch(l -> l.msg.startsWith("widget_delete")));
    }

    @Test
    public void clocksHighlightOnlyTheNewDayAfterTheDayChanges() throws Exception {
        // Kept so the finally block can restore the process-wide default zone for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (Class<? extends AppWidgetProvider> provider : java.util.List.of(HuaHuaClock2x2.class, HuaHuaClock4x2.class)) {
                // Etc zone signs are inverted: Etc/GMT+12 is UTC−12 and Etc/GMT-14 is UTC+14. The
                // switch moves the same instant's local date forward with no waiting. The zone is
                // reset on each pass, so the second provider also starts from the earlier day.
                TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
                int id = place(provider);
                assertOnlyTodayDark(widgets.getViewFor(id), provider.getName());
                TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14")); // 26 hours later: another day
                // A plain update broadcast for this id alone, as a scheduled refresh would send;
                // only the redraw after the date change is checked.
                widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
                assertOnlyTodayDark(widgets.getViewFor(id), provider.getName() + " next day");
            }
        } finally {
            // Restored even on failure so other tests in the same JVM see the original zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void calendarsShowTodayAndItsLunarDate() throws Exception {
        // Anchors LunarCalendar on a known date (2024-02-10 is lunar New Year's day), so the
        // widget checks below, which compare against getDateText, are not just comparing the code
        // with itself.
        assertEquals("正月初一", LunarCalendar.getDateText(2024, 2, 10));
        Calendar c = Calendar.getInstance();
        // MONTH is 0-based, so m is made 1-based to match the widgets' text.
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DAY_OF_MONTH);
        // HuaHuaCalendar2x2 shows the date unpadded between dashes, for example "-2024-3-5-".
        assertEquals("-" + y + "-" + m + "-" + d + "-", text(widgets.getViewFor(place(HuaHuaCalendar2x2.class)), R.id.tv_date));
        for (Class<? extends AppWidgetProvider> provider
                : java.util.List.of(HuaHuaWhileCalendar2x2.class, HuaHuaWhileCalendar4x2.class)) {
            View v = widgets.getViewFor(place(provider));
            assertEquals(y + "年" + m + "月", text(v, R.id.tv_date));
            assertEquals(String.valueOf(d), text(v, R.id.tv_day));
            // Day and week of the year as the default-locale Calendar counts them, for example
            // "第65天 第10周".
            assertEquals("第" + c.get(Calendar.DAY_OF_YEAR) + "天 第" + c.get(Calendar.WEEK_OF_YEAR) + "周",
                    text(v, R.id.tv_many_day));
            // The lunar date, two spaces, then 周 and the weekday character; DAY_OF_WEEK 1 (Sunday)
            // picks index 0, "日".
            assertEquals(LunarCalendar.getDateText(y, m, d) + "  周" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1),
                    text(v, R.id.tv_month_day));
        }
    }

    @Test
    public void everyWidgetShowsItsLayoutAndItsTapOpensTheApp() throws Exception {
        // Weather1x1 draws the cached weather; its refresh fails fast against a closed local port
        RequestFactory.init(app).setUrl("http://127.0.0.1:1").execute();
        // The cached weather that Weather1x1 draws; its temperature "23" must appear as "23℃"
        // further down.
        PrefsUtil.putString("JSON_WIDGET_WEATHER_BEAN", "{\"temperature\":\"23\",\"skyconType\":\"CLEAR_DAY\"}");
        int container = R.id.container, content = R.id.content_layout;
        // Each row holds a provider followed by the ids whose tap must open HomeActivity;
        // HuaHuaWeChatInner4x2 has three tap targets and every other provider has one.
        Object[][] all = {{Clock2x2.class, container}, {Counter4x2.class, container}, {HealthyCode2x2.class, container},
                {HuaHuaBlackClock4x2.class, container}, {HuaHuaCalendar2x2.class, container},
                {HuaHuaClock2x2.class, container}, {HuaHuaClock4x2.class, container},
                {HuaHuaWeChatInner4x2.class, R.id.rl_wechat_health, R.id.rl_wechat_trip, R.id.rl_wechat_sweep},
                {HuaHuaWhileCalendar2x2.class, container}, {HuaHuaWhileCalendar4x2.class, container},
                {HuaHuaWhileLabel4x2.class, container}, {Lunar2x2.class, content}, {Weather1x1.class, content},
                {Weather4x1_1.class, content}, {Weather4x1_2.class, content}, {Weather4x2.class, content}};
        for (Object[] w : all) {
            @SuppressWarnings("unchecked")
            View v = widgets.getViewFor(place((Class<? extends AppWidgetProvider>) w[0]));
            for (int i = 1; i < w.length; i++) {
                // Clicking the inflated view fires the click intent the widget bound to it;
                // Robolectric records the resulting start as the next started activity.
                v.findViewById((int) w[i]).performClick();
                // Each call consumes one recorded start, so every tap is checked against its own
                // intent.
                Intent started = shadowOf(app).getNextStartedActivity();
                assertEquals(w[0] + " tap", "com.pelmetor.degen.HomeActivity",
                        started == null ? null : started.getComponent().getClassName());
            }
            // Only Weather1x1 draws the cached weather set up above.
            if (w[0] == Weather1x1.class) {
                assertEquals("23℃", text(v, R.id.tv_temp));
            }
        }
    }
}
