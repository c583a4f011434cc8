/*
 * Base for objects that a wallpaper engine forwards its lifecycle, surface and touch callbacks to;
 * the hooks do nothing by default. It exposes the engine's surface holder and preview state, and
 * keeps the last visibility it was given.
 */
package com.cf.commonlib.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Receives a wallpaper engine's callbacks on the engine's behalf.
 */
public abstract class BaseEngineHandler2 {

    private final Context context;
    private final WallpaperService.Engine engine;
    /**
     * Protected so subclasses can read which wallpaper the preview asked for.
     */
    protected final String previewUrl;
    private boolean visible;

    public BaseEngineHandler2(Context context, WallpaperService.Engine engine, String previewUrl) {
        this.context = context;
        this.engine = engine;
        this.previewUrl = previewUrl;
    }

    public Context getContext() {
        return context;
    }

    public SurfaceHolder getSurfaceHolder() {
        return engine.getSurfaceHolder();
    }

    public boolean isPreView() {
        return engine.isPreview();
    }

    /**
     * The visibility the engine reported last.
     */
    public boolean getVisible() {
        return visible;
    }

    /**
     * Overrides must call super, or getVisible keeps returning the old value.
     */
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
    }

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
    }

    public void onDestroy() {
    }
}
