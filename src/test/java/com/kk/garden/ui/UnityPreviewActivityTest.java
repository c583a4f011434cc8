/*
 * Drives UnityPreviewActivity's vertical pager and reads what reached the engine from
 * UnityPlayer's static sceneName and sceneConfig. open() saves the items of resource.json into
 * CacheDirResolver and builds the activity at a position. waitForPlayer waits until that page's
 * player is visible, and root() and config() parse the last config sent. Asset unpacking and
 * downloads finish off the test thread, so waitFor polls with short real sleeps while advancing
 * the main looper. The tests cover loading and paging, the preview and sound toggles, and a
 * particle pick whose download first fails and then succeeds.
 */
package com.kk.garden.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ResourceUtils;
import com.kk.garden.model.Wp3DItemData;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import media.local.CacheDirResolver;
import stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The preview pager driving the Unity stand-in: load and fade-in, paging, the toggles, a particle pick. */
@RunWith(RobolectricTestRunner.class)
public class UnityPreviewActivityTest {

    @Before
    public void forgetScene() {
        UnityPlayer.sceneName = null; // the stand-in engine is one per process: its state outlives a test
        UnityPlayer.sceneConfig = null;
    }

    @Test
    public void pageUnpacksLoadsAndFadesInThenPagingStartsTheNext() throws Exception {
        ActivityController<UnityPreviewActivity> controller = open(12, 4); // 图标掉落
        RecyclerView pages = controller.get().findViewById(R.id.rv_list);
        String dir = CacheDirResolver.INSTANCE.getAssetDir("gravity_icons");
        // Returns once the page has faded in, which the page does only after the engine reported
        // the scene loaded.
        waitForPlayer(pages, 4);
        // Both files must exist in the asset folder, proving the asset was unpacked before
        // loading.
        assertTrue(new File(dir, "bg.png").isFile() && new File(dir, "4.png").isFile());
        assertEquals("iconfall2", UnityPlayer.sceneName);
        JSONObject sent = JSON.parseObject(UnityPlayer.sceneConfig);
        // The config's root_path is the asset folder with a trailing slash, and the scene path
        // lies inside that folder.
        assertEquals(dir + "/", sent.getString("root_path"));
        assertEquals(dir + "/iconfall2", sent.getString("scene"));
        assertEquals("bg.png", sent.getJSONObject("config").getString("backgroundPath"));
        // Vibration is off in the config this item sends.
        assertFalse(sent.getJSONObject("config").getBooleanValue("openVibration"));

        // The preview also prepares the default icon-fall scene's files (MainViewModel.downloadAppIconAsset).
        File icons = new File(controller.get().getFilesDir(), "wp3d/2c171ad94a0fcd82afd518571cfce10f");
        // These files arrive asynchronously, so the test waits for one before checking the others;
        // note bg.jpg here, where the asset folder has bg.png.
        waitFor(() -> new File(icons, "bg.jpg").isFile());
        assertTrue(new File(icons, "1.png").isFile() && new File(icons, "16.png").isFile());

        pages.smoothScrollToPosition(5); // 星星掉落
        // waitForPlayer also advances the looper, which lets the smooth scroll settle on the new
        // page.
        waitForPlayer(pages, 5);
        assertEquals(CacheDirResolver.INSTANCE.getAssetDir("gravity_stars") + "/", root());
        pages.smoothScrollToPosition(4); // back: the unpacked asset is reused
        waitForPlayer(pages, 4);
        assertEquals(dir + "/", root());

        // Finishing and then pausing unloads the scene, leaving sceneName null.
        controller.get().finish();
        controller.pause();
        assertNull(UnityPlayer.sceneName);
    }

    @Test
    public void previewTogglePausesPagingAndSoundToggleRestartsUnity() throws Exception {
        RecyclerView pages = open(11, 0).get().findViewById(R.id.rv_list); // 萌宠拖拽, relax
        View page = waitForPlayer(pages, 0);
        // The first tap stops vertical scrolling and the second restores it.
        page.findViewById(R.id.ll_preview).performClick();
        assertFalse(pages.getLayoutManager().canScrollVertically());
        page.findViewById(R.id.ll_preview).performClick();
        assertTrue(pages.getLayoutManager().canScrollVertically());

        assertTrue(config().getBooleanValue("openAudio"));
        // Each sound tap sends a new config with openAudio flipped, while the scene stays
        // dragmodel2.
        page.findViewById(R.id.iv_voice).performClick();
        assertFalse(config().getBooleanValue("openAudio"));
        assertEquals("dragmodel2", UnityPlayer.sceneName);
        page.findViewById(R.id.iv_voice).performClick();
        assertTrue(config().getBooleanValue("openAudio"));
    }

    @Test
    public void particlePickDownloadsItsIconsAndRestartsUnity() throws Exception {
        View page = waitForPlayer(open(12, 4).get().findViewById(R.id.rv_list), 4);
        String icons = CacheDirResolver.INSTANCE.getAssetDir("particle_heart");
        // Kept so the test can show the failed download left the scene config unchanged.
        String scene = UnityPlayer.sceneConfig;
        // With the file host down the download fails: the loading ends and the scene stays.
        pickParticle(page);
        // The icon folder is created even when the download then fails.
        waitFor(() -> new File(icons).isDirectory());
        // Idles so the failure result posted to the main looper is handled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> page.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
        assertEquals(scene, UnityPlayer.sceneConfig);

        // Serves the test resources' files folder from the classpath.
        StubServer server = new StubServer(null, new File(getClass().getResource("/files").toURI()));
        server.start(18080); // particle.json names this port
        try {
            pickParticle(page);
            // Waits for the config that the successful download triggers, recognised by the icon
            // folder's path.
            waitFor(() -> UnityPlayer.sceneConfig != null && UnityPlayer.sceneConfig.contains(icons));
            // root_path is empty here because the icon paths below are absolute.
            assertEquals("", root());
            List<String> paths = config().getJSONArray("iconPaths").toJavaList(String.class);
            // Sorted, so the check does not depend on the order in which the array lists the
            // icons.
            paths.sort(null);
            assertEquals(Arrays.asList(icons + "/1.png", icons + "/2.png", icons + "/3.png"), paths);
            // The background still comes from the gravity_icons asset unpacked for this page.
            assertEquals(CacheDirResolver.INSTANCE.getAssetDir("gravity_icons") + "/bg.png",
                    config().getString("backgroundPath"));
            assertEquals("iconfall2", UnityPlayer.sceneName);
        } finally {
            server.stop();
        }
    }

    private static void pickParticle(View page) throws InterruptedException {
        // Opens ParticleDialog, waits for its three choices and taps position 1; the pick must
        // close the dialog.
        page.findViewById(R.id.tv_emoji_1).performClick();
        ParticleDialog dialog = (ParticleDialog) ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.rv_list);
        waitFor(() -> grid.getChildCount() == 3);
        grid.getLayoutManager().findViewByPosition(1).performClick(); // particle_heart
        assertFalse(dialog.isShowing());
    }

    /** The preview as the list opens it, on the items of assets/resource.json. */
    static ActivityController<UnityPreviewActivity> open(int wallpaperType, int position) {
        // Items are saved before the activity is built, so the preview can find the item at the
        // given position.
        CacheDirResolver.INSTANCE.saveItems(JSON.parseArray(ResourceUtils.readAssets2String("resource.json"), Wp3DItemData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPreviewActivity.class)
                .putExtra("lastPosition", position).putExtra("wallpaperType", wallpaperType);
        return Robolectric.buildActivity(UnityPreviewActivity.class, intent).setup();
    }

    /** Waits until the page at position shows the player, faded in once the engine reported the scene loaded. */
    static View waitForPlayer(RecyclerView pages, int position) throws InterruptedException {
        // The page is null until the layout manager has laid it out, so null is checked before the
        // player's visibility.
        waitFor(() -> page(pages, position) != null
                && page(pages, position).findViewById(R.id.player_parent).getVisibility() == View.VISIBLE);
        return page(pages, position);
    }

    static View page(RecyclerView pages, int position) {
        return pages.getLayoutManager().findViewByPosition(position);
    }

    static String root() {
        return JSON.parseObject(UnityPlayer.sceneConfig).getString("root_path");
    }

    static JSONObject config() {
        return JSON.parseObject(UnityPlayer.sceneConfig).getJSONObject("config");
    }

    /**
     * Checks once before sleeping, so a condition that is already true costs nothing. Each round
     * sleeps 20 ms of real time for background threads and moves the main looper's clock 50 ms, so
     * posted and delayed work runs. Over 250 rounds that is 12.5 s of looper time. If the
     * condition never holds, the assertion fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 250 && !ok; i++) { // up to about 5 s
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }
}
