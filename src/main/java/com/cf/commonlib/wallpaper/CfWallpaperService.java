package com.cf.commonlib.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Base of the app's live wallpaper services.
 */
public abstract class CfWallpaperService extends WallpaperService {
}
