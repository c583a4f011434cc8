/*
 * Hosts a full-size TextureView whose surface is handed to UnityWallpaperManager's activity
 * manager, so Unity renders inside this view. Surface callbacks connect, resize and disconnect the
 * Unity display, and every touch is forwarded as an input event. The SurfaceTexture is kept in
 * mSurfaceTexture, and because onSurfaceTextureDestroyed returns false it is not released, so
 * onAttachedToWindow can put it back on the TextureView and reconnect after the view moves between
 * parents. startUnity and startDefaultScene each send a JSON scene config and a scene name, then
 * report window focus.
 */
package com.kk.garden.ui.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout

import common.thread.executor.AsyncRunner

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.JsonRootBean

class UnityPlayerView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attributeSet, defStyleAttr), TextureView.SurfaceTextureListener {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Added at index 0, so any children added later draw above the texture.
     */
    private var textureView = TextureView(context)
    private val tag="UnityPlayerView"
    private var unityConfig=""

    /**
     * Set the first time the surface becomes available and reused on every later attach.
     */
    var mSurfaceTexture: SurfaceTexture?=null

    init {
        textureView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(textureView, 0)
        textureView.surfaceTextureListener = this
        // Returns true, consuming every touch here so nothing reaches views underneath; all events
        // go to Unity.
        textureView.setOnTouchListener { _, motionEvent ->
            UnityWallpaperManager.getActivityManager().injectInputEvent(motionEvent)
            true
        }
    }

    /**
     * Wraps the texture in a new Surface on each call before handing it to Unity.
     */
    private fun connectDisplay(surfaceTexture: SurfaceTexture){
        val surface = Surface(surfaceTexture)
        UnityWallpaperManager.getActivityManager().connectUnityDisplay(surface)
    }

    /**
     * Builds a fixed config: scene type 3, gravity scale 1, collider type 1, draggable icons, and
     * 16 numbered pngs plus bg.jpg and a scene folder, all from one fixed directory under
     * filesDir. It is serialized with fastjson rather than Gson.
     */
    fun startDefaultScene(){
        val jsonRootBean = JsonRootBean()
        val config = JsonRootBean.FallConfig()
        config.sceneType=3
        config.backgroundPath="${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/bg.jpg"
        config.iconPrefabGravityScale=1
        config.colliderType=1
        config.isIconDrag=true
        config.iconPaths= listOf<String>(
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/1.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/2.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/3.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/4.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/5.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/6.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/7.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/8.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/9.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/10.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/11.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/12.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/13.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/14.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/15.png",
            "${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/16.png",
        )
        jsonRootBean.config=config
        jsonRootBean.pathKeyNameList= listOf()
        jsonRootBean.root_path=""
        jsonRootBean.scene="${context.filesDir.absolutePath}/wp3d/2c171ad94a0fcd82afd518571cfce10f/iconfall2"
        jsonRootBean.scene_name="iconfall2"
        jsonRootBean.type3d=3
        UnityWallpaperManager.getActivityManager().startUnity(JSON.toJSONString(jsonRootBean),"iconfall2")
        // Focus is reported after every start, here and in startUnity.
        UnityWallpaperManager.getActivityManager().onWindowFocusChanged(true)
    }

    fun startUnity(config:String,sceneName:String){
        this.unityConfig=config
        UnityWallpaperManager.getActivityManager().startUnity(config,sceneName)
        UnityWallpaperManager.getActivityManager().onWindowFocusChanged(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.d(tag,"onAttachedToWindow")
        // Only applies after a texture has been seen once. A TextureView that lost its texture
        // gets the saved one back, then the display is reconnected.
        mSurfaceTexture?.let {
            LogUtils.d(tag,"mSurfaceTexture != null")
            if(textureView.surfaceTexture ==null){
                textureView.surfaceTexture = it
            }
            // Scheduled through AsyncRunner.runDelayed with zero delay rather than called inline
            // during the attach pass.
            AsyncRunner.runDelayed({
                connectDisplay(it)
            },0)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(tag,"onDetachedFromWindow")
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        LogUtils.d(tag,"onSurfaceTextureAvailable")
        // Saving the texture here is what lets onAttachedToWindow reconnect later without waiting
        // for a new one.
        mSurfaceTexture=surfaceTexture
        val surface = Surface(surfaceTexture)
        UnityWallpaperManager.getActivityManager().connectUnityDisplay(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        LogUtils.d(tag,"onSurfaceTextureSizeChanged")
        // Passes the new pixel size to Unity so it can adapt to the resized surface.
        UnityWallpaperManager.getActivityManager().notifyScreenChanged(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        LogUtils.d(tag,"onSurfaceTextureDestroyed")
        UnityWallpaperManager.getActivityManager().disconnectUnityDisplay()
        // Disconnects Unity first. Under the TextureView API, returning false means the view does
        // not release the SurfaceTexture, so mSurfaceTexture stays usable for the next attach.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
