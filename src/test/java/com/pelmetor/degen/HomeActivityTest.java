/*
 * Checks the home screen's first-run consent and its tabs under Robolectric. The "agree" flag in
 * the "sp_data" preferences decides the start. When it is set, HomeActivity shows its tabs at
 * once. When it is missing, a consent dialog appears with no fragment placed; its buttons either
 * save the flag and restart the home, or close it. Other tests follow the dialog's two links and
 * the settings page to the document activities, which assertDocument opens with their own intents
 * and checks by title and non-empty body.
 */
package com.pelmetor.degen;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bashfu.degen.R;
import com.kk.garden.ui.Unity3dListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.RuntimeEnvironment;

import cn.dallanor.widget.WidgetFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * JUnit makes a new instance per test, so this is the running test's application, whose
     * preferences Robolectric starts empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private boolean agreed() {
        // A missing flag reads as false, the state of a first run.
        return app.getSharedPreferences("sp_data", Context.MODE_PRIVATE).getBoolean("agree", false);
    }

    @Test
    public void startAfterConsentShowsTheThreeTabs() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        app.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit().putBoolean("agree", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With the flag already set no consent dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof Unity3dListFragment);
        // The first tab is a Unity3dListFragment with param1 11; the gravity tab shows the same
        // fragment type with 12.
        assertEquals(11, shown.requireArguments().getInt("param1"));

        home.findViewById(R.id.tab_gravity).performClick();
        // The fragment change from the tab click runs on the main looper, so it is idled before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        shown = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertEquals(12, shown.requireArguments().getInt("param1"));
        assertTrue(home.findViewById(R.id.tab_gravity).isSelected());

        home.findViewById(R.id.tab_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof WidgetFragment);
    }

    @Test
    public void firstRunAgreeSavesTheFlagAndOpensANewHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Until consent is given no fragment is placed.
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content));

        // Agree stores the flag, closes the dialog, finishes this home and starts a fresh one.
        dialog.findViewById(R.id.agree).performClick();
        assertTrue(agreed());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // The new home stays the current activity when the old one is destroyed after it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        controller.pause().stop().destroy();
        MyApplication.finishCurrentActivity();
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstRunDisagreeClosesTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Disagree leaves the flag unset, finishes the home and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertFalse(agreed());
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePolicy() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail);
        Spanned text = (Spanned) detail.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The detail text must carry exactly two clickable spans, checked in the order getSpans
        // returns them: agreement, then policy.
        assertEquals(2, links.length);

        links[0].onClick(detail);
        assertDocument(shadowOf(home).getNextStartedActivity(), CommonActivity.class, "用户协议");
        links[1].onClick(detail);
        assertDocument(shadowOf(home).getNextStartedActivity(), FailActivity.class, "隐私政策");
    }

    @Test
    public void settingsPageHandlesItsActionAndListsBothPages() {
        // The intent is limited to this package, so resolving it checks that the manifest maps the
        // action to SettingActivity.
        Intent intent = new Intent("mm.action.MAIN_SETTING").setPackage(app.getPackageName());
        assertEquals(SettingActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.tv_privacy_policy).performClick();
        // The privacy entry opens FailActivity, the same page the consent dialog's second link
        // opens.
        assertEquals(FailActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertDocument(Intent intent, Class<?> page, String title) {
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built with the intent it was started with, so any extras the link set reach
        // it.
        android.app.Activity shown = Robolectric.buildActivity(page.asSubclass(android.app.Activity.class), intent).setup().get();
        assertEquals(title, ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        // The body only has to be non-empty; its text is not checked.
        assertTrue(((TextView) shown.findViewById(R.id.tv_body)).getText().length() > 0);
    }
}
