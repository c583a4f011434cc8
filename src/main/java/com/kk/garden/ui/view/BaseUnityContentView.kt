/*
 * Serves as the base for views that host Unity content. It prepares the unpacked asset directory
 * that the Unity scene config points at. bindItemData rewrites the item's paths into the cache
 * directory, stores the serialized config in unityConfig, and then unpacks the bundled zip on a
 * background thread. The bundled and downloaded paths follow the same sequence: check the cache,
 * call onLoadStart on the main thread, recreate the directory, obtain the zip, unzip it, set
 * isAssetReady, and post onAssetReady. onAssetReady is posted on success and on failure alike, so
 * subclasses must read isAssetReady to tell the two apart.
 */
package com.kk.garden.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import media.local.CacheDirResolver
import common.thread.executor.AsyncRunner

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import com.google.base.FileDownloadUtil
import com.google.gson.Gson
import com.kk.garden.model.Wp3DItemData

import java.io.File
import java.io.FileOutputStream

abstract class BaseUnityContentView(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    var itemData: Wp3DItemData? = null
    /**
     * This flag is written on the background thread before onAssetReady is posted to the main
     * thread.
     */
    var isAssetReady = false
    var isPreviewState = false
    /**
     * Holds the JSON form of composite_data that bindItemData builds.
     */
    var unityConfig = ""
    var unityPlayerView: UnityPlayerView? = null
    var onPreviewCallback: ((Boolean) -> Unit)? = null
    var sceneName = ""
    var TAG = "BaseUnityContentView"

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    abstract fun onAttach()
    abstract fun onLoadStart()
    abstract fun onAssetReady()
    abstract fun setBackgroundFile(file: File)
    open fun setEmojiFile1(file: File) {}
    open fun setEmojiFile2(file: File) {}



    /**
     * The cache key is the file name without its extension, so "forest.zip" is read from the app
     * assets and unpacked into getAssetDir("forest"). Only an uncached name triggers onLoadStart.
     */
    private fun prepareAsset(resName: String, view: BaseUnityContentView) {
        val name = FileUtils.getFileNameNoExtension(resName)
        if (!CacheDirResolver.isCached(name)) {
            AsyncRunner.runOnMain { view.onLoadStart() }
            val dirPath = CacheDirResolver.getAssetDir(name)
            val dir = File(dirPath)
            if (dir.exists()) {
                dir.delete()
            }
            dir.mkdirs()
            try {
                val zipPath = dir.absoluteFile.path + File.separator + name + ".zip"
                val zip = File(zipPath)
                FileOutputStream(zip).use { out ->
                    Utils.getApp().assets.open("$name.zip").use { inputStream -> out.write(inputStream.readBytes()) }
                    out.flush()
                }
                // The archive is unpacked into the same directory that holds the zip.
                ZipUtils.unzipFile(zipPath, dir.absolutePath)
                view.isAssetReady = true
                LogUtils.d(TAG, "资源下载完成$name")
                AsyncRunner.runOnMain { view.onAssetReady() }
            } catch (e: Exception) {
                e.printStackTrace()
                // Reported as not ready, so the loading ends and nothing starts.
                view.isAssetReady = false
                AsyncRunner.runOnMain { view.onAssetReady() }
            }
        } else {
            LogUtils.d(TAG, "资源已有缓存$name")
            view.isAssetReady = true
            AsyncRunner.runOnMain { view.onAssetReady() }
        }
    }

    /**
     * The copy and unzip run off the main thread, and the result arrives only through
     * onAssetReady.
     */
    fun loadAssetLocal(assetUrl: String) {
        AsyncRunner.runInBackground {
            prepareAsset(assetUrl, this)
        }
    }

    fun setPreviewCallback(onPreviewCallback: (Boolean) -> Unit) {
        this.onPreviewCallback = onPreviewCallback
    }

    open fun setPlayerView(unityPlayerView: UnityPlayerView) {
        this.unityPlayerView = unityPlayerView
    }

    open fun bindItemData(item: Wp3DItemData) {
        itemData = item
        sceneName = item.composite_data.scene_name
        // root_path must be computed before scene is prefixed with it. For example, scene
        // "main.unity" becomes getAssetDir("forest") + "/main.unity".
        val rootPath =
            CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(item.asset.url)) + File.separator
        item.composite_data.root_path = rootPath
        item.composite_data.scene = rootPath + item.composite_data.scene
        // Vibration is forced off before serializing, so the JSON always carries false.
        item.composite_data.config.openVibration = false
        unityConfig = Gson().toJson(item.composite_data)
        // The asset is taken from the bundled app assets, named after the file in asset.url, and
        // is not downloaded.
        itemData?.let { loadAssetLocal(it.asset.url) }
    }

    private fun downloadAsset(url: String, view: BaseUnityContentView) {
        // 预加载资源
        val name = FileUtils.getFileNameNoExtension(url)
        if (!CacheDirResolver.isCached(name)) {
            AsyncRunner.runOnMain { view.onLoadStart() }
            val dirPath = CacheDirResolver.getAssetDir(name)
            val dir = File(dirPath)
            if (dir.exists()) {
                dir.delete()
            }
            dir.mkdirs()
            // A null file is handled the same way as an exception: isAssetReady is false and
            // onAssetReady still fires.
            FileDownloadUtil.downloadFileSimple(url, dir.absoluteFile.path + File.separator + name + ".zip", "") { file ->
                try {
                    if (file != null) {
                        ZipUtils.unzipFile(file.absolutePath, dir.absolutePath)
                        view.isAssetReady = true
                        LogUtils.d(TAG, "资源下载完成$name")
                        AsyncRunner.runOnMain { view.onAssetReady() }
                    } else {
                        view.isAssetReady = false
                        AsyncRunner.runOnMain { view.onAssetReady() }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view.isAssetReady = false
                    AsyncRunner.runOnMain { view.onAssetReady() }
                }
            }
        } else {
            LogUtils.d(TAG, "资源已有缓存$name")
            view.isAssetReady = true
            AsyncRunner.runOnMain { view.onAssetReady() }
        }
    }

    /**
     * Starts the download flow on a background thread. The outcome is delivered only through
     * onAssetReady.
     */
    fun downloadAssetAsync(assetUrl: String) {
        AsyncRunner.runInBackground {
            downloadAsset(assetUrl, this)
        }
    }
}
