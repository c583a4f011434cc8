/*
 * Sends scene commands to Unity through UnityMessenger and passes the shared UnityPlayer's display
 * between two fixed instances, one for the activity and one for the service. The player and the
 * current display owner are static and guarded by the class lock. init must run first; until a
 * player exists, the display calls do nothing. connectUnityDisplay yields to another owner, while
 * forceUnityDisplay and a visible onVisibilityChanged take the display regardless.
 */
package com.cf.unity3dwallpaper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cf.unity3dwallpaper.message.UnityMessage;
import com.cf.unity3dwallpaper.message.UnityMessenger;
import com.unity3d.player.UnityPlayer;

/**
 * Drives the one Unity player of the process. The activity instance renders into the preview's
 * TextureView, the service instance into the wallpaper's surface; the display belongs to one of
 * them at a time.
 */
public class UnityWallpaperManager {

    private static final UnityWallpaperManager activityManager = new UnityWallpaperManager();
    private static final UnityWallpaperManager serviceManager = new UnityWallpaperManager();

    /**
     * Created once by the first init and shared by both instances.
     */
    private static UnityPlayer unityPlayer;
    /**
     * The instance whose surface Unity draws on now; null after that owner disconnects.
     */
    private static UnityWallpaperManager displayOwner;

    public static UnityWallpaperManager getActivityManager() {
        return activityManager;
    }

    public static UnityWallpaperManager getServiceManager() {
        return serviceManager;
    }

    public void init(Context context) {
        synchronized (UnityWallpaperManager.class) {
            if (unityPlayer == null) {
                // The application context is used, so the player holds no reference to the
                // activity or service that called init.
                unityPlayer = new UnityPlayer(context.getApplicationContext());
            }
        }
    }

    /**
     * Asks Unity to load the scene: LOAD_SCENE with the JSON config and the scene name.
     */
    public void startUnity(String config, String sceneName) {
        UnityMessenger.send(UnityMessage.get(UnityMessage.Msg.LOAD_SCENE)
                .setString(config)
                .setStringArray(new String[]{sceneName}));
    }

    /**
     * Unloads the scene: LOAD_SCENE without a config or scene name.
     */
    public void loadEmptyScene() {
        UnityMessenger.send(UnityMessage.get(UnityMessage.Msg.LOAD_SCENE));
    }

    public void notifyScreenChanged(int width, int height) {
        UnityMessenger.send(UnityMessage.get(UnityMessage.Msg.SCREEN_CHANGE).setInt2(width, height));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (unityPlayer != null) {
            unityPlayer.windowFocusChanged(hasFocus);
        }
    }

    /**
     * Takes the display only when no other instance holds it.
     */
    public void connectUnityDisplay(Surface surface) {
        synchronized (UnityWallpaperManager.class) {
            // With the service owning the display, the activity's call is ignored; once the
            // service disconnects, the same call succeeds.
            if (displayOwner == null || displayOwner == this) {
                showOn(surface);
            }
        }
    }

    public void connectUnityDisplay(SurfaceHolder holder) {
        connectUnityDisplay(holder.getSurface());
    }

    public void forceUnityDisplay(SurfaceHolder holder) {
        synchronized (UnityWallpaperManager.class) {
            showOn(holder.getSurface());
        }
    }

    public void disconnectUnityDisplay() {
        synchronized (UnityWallpaperManager.class) {
            // Only the owner can detach; a call from the other instance leaves the owner's surface
            // in place.
            if (displayOwner == this && unityPlayer != null) {
                unityPlayer.displayChanged(0, null);
                displayOwner = null;
            }
        }
    }

    private void showOn(Surface surface) {
        if (unityPlayer != null) {
            unityPlayer.displayChanged(0, surface);
            // Ownership changes only when a player exists.
            displayOwner = this;
        }
    }

    /**
     * Visible: take the display back and resume; hidden: pause.
     */
    public void onVisibilityChanged(boolean visible, SurfaceHolder holder) {
        if (unityPlayer == null) {
            return;
        }
        if (visible) {
            // Takes the display even from the activity, so the wallpaper draws again when it is
            // shown.
            forceUnityDisplay(holder);
            unityPlayer.resume();
        } else {
            // Hiding only pauses; the display stays with its current owner.
            unityPlayer.pause();
        }
    }

    public boolean injectInputEvent(MotionEvent event) {
        // false when no player exists or Unity did not take the event.
        return unityPlayer != null && unityPlayer.injectEvent(event);
    }
}
