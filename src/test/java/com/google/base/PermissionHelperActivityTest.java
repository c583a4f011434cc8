/*
 * Tests PermissionHelperActivity.requestPermissions. When the permission is missing, it starts
 * PermissionHelperActivity, which shows the explanation text and asks the system; the answer then
 * reaches the callback as success, granted list and denied list. When everything is already
 * granted, it answers at once without opening a screen. The callback flattens its three arguments
 * into results, so one list comparison checks them all.
 */
package com.google.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperActivityTest {

    /**
     * A runtime permission that Robolectric's application does not hold until a test grants it.
     */
    private static final String PERM = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Filled in callback order: success, then granted, then denied.
     */
    private final List<Object> results = new ArrayList<>();
    private FragmentActivity caller;

    @Before
    public void setUp() {
        // A fully set-up host activity, so its shadow records the activity the request starts.
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void request() {
        PermissionHelperActivity.requestPermissions(caller, "Allow photos",
                (success, granted, denied) -> Collections.addAll(results, success, granted, denied),
                new ArrayList<>(Collections.singletonList(PERM)));
    }

    /** Opens the guide screen the request started and answers the system's permission dialog. */
    private void answer(boolean grant) {
        request();
        // Consumes the recorded start, so the guide screen can be built from the exact intent the
        // request sent.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PermissionHelperActivity.class.getName(), intent.getComponent().getClassName());
        // Built with that intent so the screen sees the text and permission list the caller
        // passed.
        PermissionHelperActivity screen = Robolectric.buildActivity(PermissionHelperActivity.class, intent).setup().get();
        // Idles so work the screen posted while starting has run before its text and request are
        // checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Allow photos", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{PERM}, asked.requestedPermissions);
        // The callback must not run before the dialog is answered.
        assertTrue(results.isEmpty());
        // Granting in the application too keeps its permission state in line with the answer given
        // to the screen.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        // Delivers the answer directly, with the request code the screen itself used.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(getMainLooper()).idle();
        // The screen finishes whether the permission was granted or denied.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void grantedOnTheScreenReachesTheCallback() {
        answer(true);
        assertEquals(List.of(true, List.of(PERM), List.of()), results);
    }

    @Test
    public void deniedOnTheScreenReachesTheCallback() {
        answer(false);
        assertEquals(List.of(false, List.of(), List.of(PERM)), results);
    }

    @Test
    public void allGrantedAnswersAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERM);
        request();
        // Null means no guide screen was started.
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals(List.of(true, List.of(PERM), List.of()), results);
    }
}
