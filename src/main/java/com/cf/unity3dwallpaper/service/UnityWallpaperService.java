/*
 * An abstract wallpaper service that tracks at most one preview engine and one installed engine in
 * engineMap, and routes start commands by intent action. onStartCommand passes each non-null
 * intent to onHandleIntent. There, the update action is posted to mHandler, the preview action
 * goes to the abstract onStartPreviewWallpaper, and every other action goes to
 * onHandleOtherIntent. LiveEngine adds itself to the map on create and removes itself on destroy.
 * The installed engine also listens for WALLPAPER_UPDATE broadcasts and sends them to
 * updateFromPreview, which subclasses override.
 */
package com.cf.unity3dwallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.cf.commonlib.wallpaper.CfWallpaperService;

import java.util.HashMap;
import java.util.Map;

public abstract class UnityWallpaperService extends CfWallpaperService {

  private static final String KEY_ENGINE_WALLPAPER = "key_engine_wallpaper";

  private static final String KEY_ENGINE_PREVIEW = "key_engine_preview";

  public static final String ACTION_WALLPAPER_UPDATE = "action_wallpaper_update";

  public static final String ACTION_WALLPAPER_PREVIEW = "action_wallpaper_preview";


  public static final String WALLPAPER_UPDATE = "wallpaper_update_muzi";


  public static final String KEY_SETTING_DATA = "key_setting_data";
  public static final String KEY_SETTING_SCENE_NAME = "key_setting_scene_name";

  public static final String MMKV_UNITY_ID = "cf_unity";

  /**
   * Holds at most one engine per key; a second engine of the same kind replaces the first, and
   * whichever is destroyed first removes the stored entry.
   */
  public Map<String, LiveEngine> engineMap = new HashMap<>();

  /**
   * The no-argument Handler binds to the looper of the thread that first initializes this class.
   */
  public static final Handler mHandler = new Handler();

  public static final String SET_WALLPAPER_SUCCESS = "set_unity_wallpaper_success";

  public static final String KEY_WALLPAPER_PATH = "key_wallpaper_path";

  public static final String KEY_WALLPAPER_VOICE = "key_wallpaper_voice";

  @Override
  public void onCreate() {
    super.onCreate();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  public LiveEngine getPreviewEngine() {
    return engineMap.get(KEY_ENGINE_PREVIEW);
  }


  public LiveEngine getWallpaperEngine() {
    return engineMap.get(KEY_ENGINE_WALLPAPER);
  }

  private void onHandleIntent(final Intent intent) {
    String action = intent.getAction();
    if (TextUtils.isEmpty(action)) {
      return;
    }
    switch (action) {
      case ACTION_WALLPAPER_UPDATE: {
        // Even with a delay of 0, the update runs as a later message on mHandler's looper rather
        // than inside onStartCommand.
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            onStartUpdateWallpaper(intent);
          }
        }, 0);
        break;
      }
      case ACTION_WALLPAPER_PREVIEW: {
        onStartPreviewWallpaper(intent);
        break;
      }
      default:
        onHandleOtherIntent(intent);
        break;
    }
  }

  public void onStartUpdateWallpaper(Intent intent) {
    // Shows a short toast on the service context; subclasses can override this to do the real
    // update.
    Toast.makeText(UnityWallpaperService.this, "设置成功", Toast.LENGTH_SHORT).show();

  }

  /**
   * Broadcasts "action_application_resume", which Unity3DEngineHandler's receiver maps to
   * force(false).
   */
  private void pauseWallpaper() {
    Intent newIntent = new Intent();
    newIntent.setAction("action_application_resume");
    sendBroadcast(newIntent);
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // Android redelivers a START_STICKY service with a null intent after a restart; that case is
    // skipped here.
    if (intent != null) {
      onHandleIntent(intent);
    }
    return START_STICKY;
  }

  public abstract void onStartPreviewWallpaper(final Intent intent);

  public void onHandleOtherIntent(final Intent intent) {

  }


  public abstract class LiveEngine extends WallpaperService.Engine {

    /**
     * Registered only by the installed engine in onCreate; every matching broadcast calls
     * updateFromPreview.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        updateFromPreview();
      }
    };

    public void updateFromPreview() {

    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      if (isPreview()) {
        engineMap.put(KEY_ENGINE_PREVIEW, this);
      } else {
        engineMap.put(KEY_ENGINE_WALLPAPER, this);
        Log.d("-wallpaper-", "LiveEngine onCreate");

        // Registration happens only when isPreview() is false, and onDestroy unregisters under the
        // same check, so an engine never unregisters a receiver it did not register.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WALLPAPER_UPDATE);
        registerReceiver(updateReceiver, filter);
      }
    }

    @Override
    public void onDestroy() {
      if (isPreview()) {
        UnityWallpaperService.this.engineMap.remove(KEY_ENGINE_PREVIEW);
      } else {
        UnityWallpaperService.this.engineMap.remove(KEY_ENGINE_WALLPAPER);
        unregisterReceiver(updateReceiver);
      }
      super.onDestroy();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      super.onVisibilityChanged(visible);
    }
  }

}
