/*
 * Drives the widget gallery through HomeActivity's widget tab. The tests check the visible rows,
 * pinning a widget from the bottom dialog, rebinding a row after a hidden item, and the update
 * link opening the web page. openGallery stores consent first, then idles the main looper so the
 * tab's fragment transaction has run.
 */
package cn.dallanor.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.dallanor.widget.adapter.WidgetListAdapter;
import cn.dallanor.widget.dialog.WidgetBottomDialog;
import cn.dallanor.widget.widgetprovider.HuaHuaClock2x2;
import com.google.base.CommonWebActivity;
import com.pelmetor.degen.HomeActivity;

/** The gallery as the app shows it: the home screen's widget tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class WidgetFragmentTest {

    private Activity openGallery() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so HomeActivity sees "agree" as true in onCreate and skips
        // the consent dialog.
        app.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit().putBoolean("agree", true).commit();
        // setup runs the activity from create through resume, which selects the relax tab first.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(com.bashfu.degen.R.id.tab_widget).performClick();
        // The tab click's fragment commit is queued; idling runs it and lays out the list.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped with its whole
     * subtree, so hidden rows add no text.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void galleryListsItsRowsAndTheDialogPinsTheChosenWidget() {
        // The tall screen set by @Config lets every row be laid out, so all of them are collected.
        RecyclerView list = openGallery().findViewById(R.id.rv_list);
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertArrayEquals(new String[]{"迷你天气", "白色日历", "白色数字闹钟", "倒数日", "白色日历", "白色数字时钟"},
                shown.toArray());

        list.getChildAt(2).findViewById(R.id.iv_image1).performClick(); // 白色数字闹钟: HuaHuaClock2x2
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(WidgetBottomDialog.class, dialog.getClass());
        // The dialog's title differs from the text of the row it was opened from.
        assertEquals("白色数字时钟", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        AppWidgetManager manager = AppWidgetManager.getInstance(dialog.getContext());
        // Pin support is enabled before the button click so the pin request can go through.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        dialog.findViewById(R.id.tv_btn).performClick();
        // Exactly one HuaHuaClock2x2 instance must be bound afterwards, and the dialog must have
        // dismissed itself.
        assertEquals(1, manager.getAppWidgetIds(new ComponentName(dialog.getContext(), HuaHuaClock2x2.class)).length);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aHiddenRowsHolderShowsItsNextRowAtFullHeight() {
        RecyclerView list = openGallery().findViewById(R.id.rv_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding a hidden item and then a visible one to the same holder checks that the visible
        // bind undoes whatever the hidden bind changed.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, WidgetListAdapter.TYPE_BIG);
        adapter.bindViewHolder(holder, 3); // 黑色天气时钟 is hidden
        adapter.bindViewHolder(holder, 4); // recycled for 白色日历
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);
    }

    @Test
    public void aLinkOpensTheWebPageWithItsUrl() {
        Activity home = openGallery();
        home.findViewById(R.id.tv_update2).performClick();
        // The click must start CommonWebActivity with the page address in the "url" extra.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertEquals("https://tool.example/update_frontend_service/index?infoId=cdbd726c149148a2851475e7985fae57", url);
        // Launching that activity with the same intent must load exactly that address into its
        // WebView.
        WebView web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get()
                .findViewById(com.google.base.R.id.web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
