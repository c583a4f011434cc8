/*
 * Launches the app from HomeActivity and records each screen. If the consent dialog is up, start
 * captures it, taps agree and follows the started intent into a new home. It then pumps the main
 * looper for about three seconds before capturing the home. show lays a view tree out at
 * 1080×1920, prints its visible texts through print, draws it into a bitmap and writes
 * target/<name>.png.
 */
package com.pelmetor.degen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher under Robolectric, prints what the screen shows and
 * saves it as a PNG; then taps "同意" on the consent dialog as a person would and shows the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // With the agree flag already stored no dialog is showing, and the first home is captured
        // directly.
        if (consent != null && consent.isShowing()) {
            show("start-consent", consent.getWindow().getDecorView());
            consent.findViewById(com.bashfu.degen.R.id.agree).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // Agreeing finishes the first home and starts another; that started intent is built
            // into the home captured below.
            home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        }
        // 30 rounds of a 100 ms sleep and a main-looper idle, about 3 s in all, with no check that
        // loading has finished.
        for (int i = 0; i < 30; i++) { // the lists load in the background and post to the main thread
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        show("start-home", home.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        // A fixed frame, independent of any device configuration, so every printout and PNG uses
        // the same 1080×1920 layout.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        System.out.println("==== " + name + " ====");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in the NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        // target/ is relative to the working directory and must already exist; FileOutputStream
        // overwrites any earlier PNG of the same name.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so button labels print too; empty texts are left out, and
        // output follows depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
