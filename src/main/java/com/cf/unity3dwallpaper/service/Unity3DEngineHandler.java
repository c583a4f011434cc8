/*
 * Connects a wallpaper engine's surface, visibility and touch callbacks to the shared
 * UnityWallpaperManager. A preview engine starts Unity as soon as its surface exists. The
 * installed engine instead registers a receiver for app pause and resume broadcasts, and starts
 * the stored scene only when settings data was saved. Each surface change reconnects the display
 * and reports the new size, then disconnects again if the engine is hidden. On destroy, every
 * engine disconnects the display; the installed one also loads an empty scene.
 */
package com.cf.unity3dwallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.common.util.PrefsUtil;

import com.cf.commonlib.wallpaper.BaseEngineHandler2;
import com.cf.commonlib.wallpaper.EngineHandleCommon;
import com.cf.unity3dwallpaper.UnityWallpaperManager;

import java.lang.reflect.Method;

public final class Unity3DEngineHandler extends BaseEngineHandler2 {

    private UnityWallpaperManager manager ;

    /**
     * Pause maps to force(true) and resume to force(false). Other actions in the filter, such as
     * power connected, match neither branch and do nothing.
     */
    private final BroadcastReceiver liveWallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action_application_pause")) {
                force(true);
            } else if (TextUtils.equals(action, "action_application_resume")) {
                force(false);
            }

        }

    };

    /**
     * Takes the shared manager and initializes it with this context; onSurfaceCreated calls init
     * again with getContext().
     */
    public Unity3DEngineHandler(Context context, WallpaperService.Engine engine, String previewUrl) {
        super(context, engine, previewUrl);
        manager = UnityWallpaperManager.getServiceManager();
        manager.init(context);
    }

    private final boolean isHonor() {
        return Build.BRAND.equalsIgnoreCase("honor");
    }

    /**
     * Returns false, so the visible && isLock() and !getVisible() || isLock() checks below depend
     * only on visibility.
     */
    public final boolean isLock() {
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // For a frame where right ≤ bottom, e.g. 1080×2400, the manager is told about the
        // visibility. For 2400×1080 only the reflective surface refresh runs and change is
        // skipped.
        Rect rect = getSurfaceHolder().getSurfaceFrame();
        if (rect.right <= rect.bottom) {
            change(visible);
            return;
        }
        try {
            //使用反射 当宽大于高的时候 刷新
            Class cls = getSurfaceHolder().getClass();
            // getMethod finds public methods only; if the holder class has no onUpdateSurface, the
            // exception is logged and nothing else happens.
            Method method = cls.getMethod("onUpdateSurface");
            method.invoke(getSurfaceHolder());
        } catch (Exception e) {
            Log.e("WkAble", "\u53cd\u5c04\u9519\u8bef\uff1a " + e.getMessage());
        }
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        // Every touch goes to Unity, for both preview and installed engines.
        manager.injectInputEvent(motionEvent);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // Both values default to "". An empty settingData stops the installed engine from starting
        // Unity below, but the preview starts even with empty strings.
        String settingData = PrefsUtil.getString("key_unity_setting_data", "");
        String sceneName = PrefsUtil.getString(UnityWallpaperService.KEY_SETTING_SCENE_NAME, "");


        UnityWallpaperManager.getServiceManager().init(getContext());
        if (isPreView()) {
            UnityWallpaperManager.getServiceManager().startUnity(settingData, sceneName);
            manager.forceUnityDisplay(holder);
            manager.onWindowFocusChanged(true);
            boolean curVisible = getVisible();
            if (curVisible && isLock()) {
                manager.disconnectUnityDisplay();
            }
        } else {

            // Registered only for the installed engine; onDestroy unregisters it only in its
            // non-preview branch, so the two must stay paired.
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_application_pause");
            filter.addAction("action_application_resume");
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            getContext().registerReceiver(liveWallpaperReceiver, filter);

        }
        // The installed wallpaper starts the stored scene and takes the display, as the preview does.
        if (!isPreView() && !TextUtils.isEmpty(settingData)) {
            manager.startUnity(settingData, sceneName);
            manager.forceUnityDisplay(holder);
            manager.onWindowFocusChanged(true);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        if (!isPreView()) {
            manager.disconnectUnityDisplay();
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // Connecting before reporting the size lets Unity learn the new dimensions on a live
        // display. A hidden engine then releases the display right away.
        manager.connectUnityDisplay(holder);
        manager.notifyScreenChanged(width, height);
        if (!getVisible() || isLock()) {
            manager.disconnectUnityDisplay();
        }

    }

    @Override
    public void onDestroy() {
        // Both branches disconnect the display; only the installed engine unregisters its receiver
        // and loads an empty scene.
        if (isPreView()) {
            manager.disconnectUnityDisplay();
        } else {
            getContext().unregisterReceiver(liveWallpaperReceiver);
            manager.disconnectUnityDisplay();
            manager.loadEmptyScene();
        }

        if (isPreView()) {
            String engineType = EngineHandleCommon.Companion.getEngineType();
            // A preview loads the empty scene only when an engine type is set and is not
            // "engine_unity_wp"; an empty type or that value leaves the scene loaded.
            if (!(TextUtils.isEmpty(engineType) || "engine_unity_wp".equals(engineType))) {
                manager.loadEmptyScene();
            }
        }
        super.onDestroy();
    }

    private final void change(boolean visible) {
        if (isPreView()) {
            Log.d("live-wallpaper-p", "change: visible:"+ visible +", isVisible:"+ visible +"isLock:" +
                    isLock());
        }else {
            Log.d("live-wallpaper-d", "change: visible:"+ visible +", isVisible:"+ visible +"isLock:" +
                    isLock());
        }
        // With isLock() returning false, this early return never fires.
        if (visible && isLock()) {
            return;
        }
        try {
            // The current frame size is sent before the visibility change so Unity has up-to-date
            // dimensions; any exception is printed and swallowed.
            Rect rect = getSurfaceHolder().getSurfaceFrame();
            manager.notifyScreenChanged(rect.width(), rect.height());
            manager.onVisibilityChanged(visible, getSurfaceHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry used by the broadcast receiver; it behaves exactly like change.
     */
    public final void force(boolean visible) {
        change(visible);
    }
}
