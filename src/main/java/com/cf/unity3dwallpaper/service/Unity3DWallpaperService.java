/*
 * Runs a live wallpaper whose engines each create a Unity3DEngineHandler and forward every
 * callback to it. A preview request stores its wallpaper address and opens the system
 * live-wallpaper preview. Engines created after that receive the stored address.
 */
package com.cf.unity3dwallpaper.service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The Unity live wallpaper: each engine hands its callbacks to a Unity3DEngineHandler.
 */
public class Unity3DWallpaperService extends UnityWallpaperService {

  /**
   * The wallpaper to preview, from the last preview intent's data; given to engines created later.
   */
  private String previewUrl = "";

  @Override
  public Engine onCreateEngine() {
    return new Unity3DEngine();
  }

  /**
   * Opens the system preview of this live wallpaper for the wallpaper the intent's data names.
   */
  @Override
  public void onStartPreviewWallpaper(final Intent intent) {
    // getDataString is null when the intent carries no data, and previewUrl then becomes null.
    previewUrl = intent.getDataString();
    Intent preview = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    preview.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
        new ComponentName(this, Unity3DWallpaperService.class));
    preview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A failure to open the preview, such as no activity for the action, is only logged.
    try {
      startActivity(preview);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public class Unity3DEngine extends LiveEngine {

    private Unity3DEngineHandler handler;

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      // Without this the engine gets no onTouchEvent calls to forward.
      setTouchEventsEnabled(true);
      // Built in onCreate, so the handler gets previewUrl as it is when this engine starts.
      handler = new Unity3DEngineHandler(Unity3DWallpaperService.this, this, previewUrl);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
      super.onSurfaceCreated(holder);
      handler.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.onSurfaceChanged(holder, format, width, height);
      handler.onSurfaceChanged(holder, format, width, height);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
      // The handler runs before super, while the surface is still valid.
      handler.onSurfaceDestroyed(holder);
      super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      super.onVisibilityChanged(visible);
      handler.onVisibilityChanged(visible);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
      super.onTouchEvent(event);
      handler.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {
      // The handler cleans up first, then the engine tears down.
      handler.onDestroy();
      super.onDestroy();
    }
  }
}
