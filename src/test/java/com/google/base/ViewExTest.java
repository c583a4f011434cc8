/*
 * Tests ViewExKt.setSolidBackground, which turns a colour string and four dp radius strings into a
 * GradientDrawable background. The xxhdpi qualifier gives a density of 3, so 16 dp becomes 48 px
 * and 8 dp becomes 24 px.
 */
package com.google.base;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class ViewExTest {

    /** AlbumActivity colours its select and upload buttons this way. */
    @Test
    public void solidBackgroundIsARoundedRectangleOfTheColour() {
        View view = new View(RuntimeEnvironment.getApplication());
        // GradientDrawable's radii run top-left, top-right, bottom-right, bottom-left, as x and y
        // pairs. The expected array below therefore puts 8 dp on the top corners and 16 dp on the
        // bottom ones for arguments "16", "16", "8", "8".
        ViewExKt.setSolidBackground(view, "#FAE74F", "16", "16", "8", "8");
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        assertEquals(Color.parseColor("#FAE74F"), drawable.getColor().getDefaultColor());
        float big = SizeUtils.dp2px(16), small = SizeUtils.dp2px(8);
        // Pins the density, so the radii check below tests the dp conversion, not just whatever
        // density is in use.
        assertEquals(48f, big, 0f);
        assertArrayEquals(new float[]{small, small, small, small, big, big, big, big}, drawable.getCornerRadii(), 0f);

        // An unparsable colour raises no exception here and leaves the earlier background object
        // in place.
        ViewExKt.setSolidBackground(view, "yellow-ish", "16", "16", "16", "16");
        assertSame(drawable, view.getBackground());
    }
}
