/*
 * Tests the click listeners' timing rules, RepeatedlyClick and setOnSingleClick, on one shared
 * view. click() performs a click and then moves Robolectric's clock by the gap, so the time
 * between clicks is fully fixed by the test.
 */
package com.google.base;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;

/**
 * The click listeners read System.currentTimeMillis; with their package instrumented that call follows
 * Robolectric's clock, which the tests move between clicks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.base")
public class ClickListenerTest {

    private final View view = new View(RuntimeEnvironment.getApplication());

    /**
     * The clock moves after every click, including the last, so the next series starts one gap
     * later.
     */
    private void click(int times, long gapMs) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(gapMs));
        }
    }

    @Test
    public void tenQuickClicksFireOnceSlowOnesNot() {
        int[] fired = {0};
        view.setOnClickListener(new RepeatedlyClick() {
            @Override
            public void onRepeatedClick(View v) {
                fired[0]++;
            }
        });
        // Nine clicks 100 ms apart span 800 ms and do not fire; the tenth, at 900 ms after the
        // first, fires once.
        click(9, 100);
        assertEquals(0, fired[0]);
        click(1, 100);
        assertEquals(1, fired[0]);
        // ten clicks spread over 2.25 s: none; the series after them starts afresh
        click(10, 250);
        assertEquals(1, fired[0]);
        // Ten quick clicks again fire exactly once more, so the slow series left no count behind.
        click(10, 100);
        assertEquals(2, fired[0]);
    }

    @Test
    public void singleClickFiresOnceInItsWindow() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        int[] fired = {0};
        ViewExKt.setOnSingleClick(view, () -> {
            fired[0]++;
            return Unit.INSTANCE;
        });
        // Clicks land at 0, 200 and 400 ms and only the first fires; the clock then stands at 600
        // ms, and the click there fires. So the window is counted from the last click that fired
        // and is over 400 ms but no more than 600 ms.
        click(3, 200);
        assertEquals(1, fired[0]);
        click(1, 0);
        assertEquals(2, fired[0]);
    }
}
