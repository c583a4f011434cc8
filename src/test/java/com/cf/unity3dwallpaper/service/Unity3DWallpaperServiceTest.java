/*
 * Runs Unity3DWallpaperService's engine through the wallpaper lifecycle by hand, since Robolectric
 * attaches no engine. It reads what reached the engine from UnityPlayer's static sceneName,
 * surface, paused and lastEvent fields. setUp stores the scene settings in PrefsUtil before the
 * service is created. engine() then builds one engine and runs onCreate and onSurfaceCreated,
 * expecting the stored scene loaded and the holder's surface attached. The tests step size,
 * visibility, touch and destroy in the system's order and check the preview intent path.
 */
package com.cf.unity3dwallpaper.service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.common.util.PrefsUtil;

import com.cf.commonlib.wallpaper.EngineHandleCommon;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Unity3DWallpaperServiceTest {

    private Unity3DWallpaperService service;

    /** What the preview's setting button stored: a scene with absolute paths. */
    @Before
    public void setUp() {
        // Both keys name iconfall2, the scene engine() expects to see loaded.
        PrefsUtil.putString("key_unity_setting_data", "{\"scene_name\":\"iconfall2\",\"root_path\":\"\"}");
        PrefsUtil.putString("key_setting_scene_name", "iconfall2");
        // setupService runs the service's onCreate, so the stored settings must already be in
        // PrefsUtil.
        service = Robolectric.setupService(Unity3DWallpaperService.class);
    }

    /** The engine onCreateEngine makes, as the system attaches it (Robolectric attaches none): installed or preview. */
    private Unity3DWallpaperService.Unity3DEngine engine(boolean preview) {
        // UnityPlayer's fields are static and outlive earlier engines, so they are cleared first;
        // otherwise the assertions below could pass on stale values.
        UnityPlayer.sceneName = null;
        UnityPlayer.surface = null;
        // The engine onCreateEngine returns is only type-checked. A subclass is used instead so
        // isPreview can be fixed; an inner class needs the service.new form.
        assertTrue(service.onCreateEngine() instanceof Unity3DWallpaperService.Unity3DEngine);
        Unity3DWallpaperService.Unity3DEngine engine = service.new Unity3DEngine() {
            @Override
            public boolean isPreview() {
                return preview;
            }
        };
        // Same order as the system: onCreate before onSurfaceCreated, both with the engine's own
        // holder.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // The scene is only checked after idling, so any work the engine posted to the main looper
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("iconfall2", UnityPlayer.sceneName);
        // Must be the same Surface object, not an equal one.
        assertSame(engine.getSurfaceHolder().getSurface(), UnityPlayer.surface);
        return engine;
    }

    @Test
    public void installedEngineRunsTheStoredScene() {
        Unity3DWallpaperService.Unity3DEngine engine = engine(false);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // A size change while the engine is not yet visible.
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        assertNull(UnityPlayer.surface); // not visible yet
        // Becoming visible reattaches the holder's surface and leaves the engine unpaused.
        engine.onVisibilityChanged(true);
        assertSame(holder.getSurface(), UnityPlayer.surface);
        assertFalse(UnityPlayer.paused);
        // Arguments are downTime, eventTime, action, x, y and metaState; the same object must
        // reach the engine untouched.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
        engine.onTouchEvent(touch);
        assertSame(touch, UnityPlayer.lastEvent);
        // Hiding pauses the engine, but the surface is only detached by onSurfaceDestroyed below.
        engine.onVisibilityChanged(false);
        assertTrue(UnityPlayer.paused);
        engine.onSurfaceDestroyed(holder);
        assertNull(UnityPlayer.surface);
        // Destroying an installed engine unloads its scene.
        engine.onDestroy();
        assertNull(UnityPlayer.sceneName);
    }

    @Test
    public void previewIntentOpensThePreviewAndThePreviewEngineShowsAtOnce() {
        // A preview intent with a file Uri; flags 0 and startId 1 are the values a first start
        // would get.
        service.onStartCommand(new Intent(UnityWallpaperService.ACTION_WALLPAPER_PREVIEW, Uri.parse("file:///wp/1")), 0, 1);
        Intent chooser = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The chooser must be preselected on this service's own component.
        assertEquals(Unity3DWallpaperService.class.getName(), chooser.<ComponentName>getParcelableExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT).getClassName());

        // Closing a preview keeps the scene for the Unity wallpaper, and unloads it when another type is set.
        for (String type : new String[]{"", "engine_video_wp"}) {
            // The engine type is global state in EngineHandleCommon's companion, so it is set
            // before each preview engine is created and destroyed.
            EngineHandleCommon.Companion.setEngineType(type);
            Unity3DWallpaperService.Unity3DEngine engine = engine(true);
            engine.onDestroy();
            assertNull(UnityPlayer.surface);
            // With type "" the scene stays loaded; with "engine_video_wp" it is unloaded to null.
            assertEquals(type.isEmpty() ? "iconfall2" : null, UnityPlayer.sceneName);
        }
        // Put back to "" so later tests start from the default type.
        EngineHandleCommon.Companion.setEngineType("");
    }
}
