/*
 * Opens HomeActivity with the agreement preference already stored and waits for its 3D wallpaper
 * list to fill. It checks the six item names and the first title, then taps the fifth item. The
 * preview intent must carry that position and a wallpaper type. Opening the preview with that
 * intent must then send the engine a scene config that refers to the gravity_stars asset folder.
 */
package com.kk.garden.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kk.garden.model.Wp3DItemData;
import com.pelmetor.degen.HomeActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import media.local.CacheDirResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Unity3dListFragmentTest {

    @Test
    public void listShowsTheTwoScenesAndTapOpensThePreviewOnThatItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before HomeActivity is built.
        app.getSharedPreferences("sp_data", 0).edit().putBoolean("agree", true).commit();
        // The static config is cleared so the final wait cannot pass on a value an earlier test
        // left behind.
        UnityPlayer.sceneConfig = null;
        RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.rv_list);
        // The list fills asynchronously; waitFor keeps advancing the main looper until the first
        // row exists.
        UnityPreviewActivityTest.waitFor(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (Wp3DItemData item : ((BaseQuickAdapter<Wp3DItemData, ?>) list.getAdapter()).getData()) {
            names.add(item.getName());
        }
        // The adapter's data order; index 4 is 星星掉落, the item tapped below.
        assertEquals(Arrays.asList("萌宠拖拽", "表情拖拽", "软糖拖拽", "图标掉落", "星星掉落", "水果掉落"), names);
        assertEquals("萌宠拖拽", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getLayoutManager().findViewByPosition(4).performClick();
        Intent[] started = new Intent[1];
        // The intent is captured from inside the lambda through a one-element array.
        UnityPreviewActivityTest.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UnityPreviewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(4, started[0].getIntExtra("lastPosition", -1));
        // The wallpaper type this item passes to the preview.
        assertEquals(11, started[0].getIntExtra("wallpaperType", -1));

        Robolectric.buildActivity(UnityPreviewActivity.class, started[0]).setup();
        // The config holds the asset folder with a trailing slash, so the match includes it.
        String stars = CacheDirResolver.INSTANCE.getAssetDir("gravity_stars") + "/";
        UnityPreviewActivityTest.waitFor(() -> UnityPlayer.sceneConfig != null && UnityPlayer.sceneConfig.contains(stars));
    }
}
