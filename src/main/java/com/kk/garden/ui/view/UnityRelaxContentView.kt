/*
 * Hosts the Unity player for one bound item and drives its controls: a loading animation, a
 * fade-in, a preview toggle, an audio toggle and three image slots. setPlayerView puts the player
 * inside playerParent while it is hidden, and onAttach fades it in. onLoadStart and onAssetReady
 * bracket loading and start Unity if the asset is ready. Every settings change edits the bound
 * item's composite_data config, serializes it with Gson into unityConfig and restarts Unity with
 * sceneName. The image setters do this on a background thread and the audio toggle on the click
 * thread, both under the item's lock.
 */
package com.kk.garden.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import common.thread.executor.AsyncRunner
import media.local.CacheDirResolver
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.kk.garden.model.Wp3DItemData
import com.unity3d.player.R
import com.unity3d.player.databinding.LayoutUnityControlItemBinding
import java.io.File

@SuppressLint("ViewConstructor")
class UnityRelaxContentView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : BaseUnityContentView(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Maps view ids to views already found by findCachedView; only clearViews empties it.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Assigned in the init block at the end of the class, which runs after viewCache is created.
     */
    var binding: LayoutUnityControlItemBinding

    /**
     * Flips the preview flag, reports the new value to the callback before touching the UI, then
     * swaps icon, label and visibility. INVISIBLE keeps the hidden layout's space, so the layout
     * does not shift. The guide is set to GONE in both branches, so after the first toggle it
     * stays hidden until bindItemData shows it again.
     */
    private fun onPreviewClick(view:View){
        isPreviewState = !isPreviewState
        onPreviewCallback?.invoke(isPreviewState)
        if (isPreviewState) {
            binding.ivPreview.setImageResource(R.drawable.icon_unity_wp_preview)
            binding.tvPreview.text = "退出预览"
            binding.hideLayout.visibility = View.INVISIBLE
            binding.ivGuide.visibility = View.GONE
            binding.tvTitlePreview.visibility = View.VISIBLE
        } else {
            binding.ivPreview.setImageResource(R.drawable.icon_unity_wp_preview_normal)
            binding.tvPreview.text = "预览"
            binding.hideLayout.visibility = View.VISIBLE
            binding.ivGuide.visibility = View.GONE
            binding.tvTitlePreview.visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing when no item is bound.
     */
    private fun onVoiceClick(view: View) {
        itemData?.run {
            // This changes the clone made in bindItemData, not the caller's item. The whole
            // composite_data is re-serialized and Unity restarts with it. The image pickers edit
            // the same config on a worker thread, so each edit holds the item's lock.
            synchronized(this) {
                composite_data.config.openAudio = !composite_data.config.openAudio
                binding.ivVoice.setImageResource(if (composite_data.config.openAudio) R.drawable.selfmade_pic_sel else R.drawable.selfmade_pic_unsel)
                unityConfig = Gson().toJson(composite_data)
                unityPlayerView?.startUnity(unityConfig, sceneName)
            }
        }
    }

    /**
     * Makes playerParent visible and fades it from fully transparent to opaque over 400 ms; the
     * listener's callbacks are empty.
     */
    override fun onAttach() {
        binding.playerParent.visibility = View.VISIBLE
        val alphaAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 400
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {

                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
        }
        binding.playerParent.startAnimation(alphaAnimation)
    }

    override fun onLoadStart() {
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.playAnimation()
    }

    /**
     * Hides the loading view but keeps its layout space, and starts Unity only when isAssetReady
     * is set.
     */
    override fun onAssetReady() {
        binding.loadingView.visibility = View.INVISIBLE
        if (isAssetReady) {
            unityPlayerView?.startUnity(unityConfig, sceneName)
        }
    }

    /**
     * Does nothing if no item is bound; otherwise the move and the config update run off the
     * calling thread.
     */
    override fun setBackgroundFile(imageFile: File) {
        itemData?.let { itemData ->
            AsyncRunner.runInBackground {
                //设置为背景图，
                val targetPath =
                    "${CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(itemData.asset.url))}${File.separator}${System.currentTimeMillis()}.jpg"
                // Each image gets a new millisecond-stamped name in the unpacked folder of the
                // asset. For example, a URL ending "scene01.bundle" gives
                // getAssetDir("scene01")/123456.jpg.
                val targetFile = File(targetPath)
                val result = FileUtils.move(imageFile, targetFile)
                // The move result is only logged here.
                LogUtils.d(TAG, "move file ${result}, target=${targetFile.absolutePath}")
                // Only the bare file name is stored, so Unity must resolve it against the same
                // asset directory.
                synchronized(itemData) {
                    itemData.composite_data.config.backgroundPath = FileUtils.getFileName(targetFile)
                    unityConfig = Gson().toJson(itemData.composite_data)
                    unityPlayerView?.startUnity(unityConfig, sceneName)
                }
            }
        }
    }

    /**
     * Same flow as setBackgroundFile, but the new name goes into idleImagePath and the move result
     * is not logged.
     */
    override fun setEmojiFile1(imageFile: File) {
        itemData?.let { itemData ->
            AsyncRunner.runInBackground {
                val targetPath =
                    "${CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(itemData.asset.url))}${File.separator}${System.currentTimeMillis()}.jpg"
                val targetFile = File(targetPath)
                FileUtils.move(imageFile, targetFile)
                synchronized(itemData) {
                    itemData.composite_data.config.idleImagePath = FileUtils.getFileName(targetFile)
                    unityConfig = Gson().toJson(itemData.composite_data)
                    unityPlayerView?.startUnity(unityConfig, sceneName)
                }
            }
        }
    }

    /**
     * Same flow again, writing the new name into dragImagePath.
     */
    override fun setEmojiFile2(imageFile: File) {
        itemData?.let { itemData ->
            AsyncRunner.runInBackground {
                val targetPath =
                    "${CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(itemData.asset.url))}${File.separator}${System.currentTimeMillis()}.jpg"
                val targetFile = File(targetPath)
                FileUtils.move(imageFile, targetFile)
                synchronized(itemData) {
                    itemData.composite_data.config.dragImagePath = FileUtils.getFileName(targetFile)
                    unityConfig = Gson().toJson(itemData.composite_data)
                    unityPlayerView?.startUnity(unityConfig, sceneName)
                }
            }
        }
    }

    /**
     * playerParent stays invisible until onAttach fades it in. Removing all children first leaves
     * the given view as its only child. The caller must already have detached playerView from any
     * other parent, because addView rejects a view that has one.
     */
    override fun setPlayerView(playerView: UnityPlayerView) {
        super.setPlayerView(playerView)
        binding.playerParent.visibility = View.INVISIBLE
        LogUtils.d(TAG, "setPlayerView")
        binding.playerParent.removeAllViews()
        binding.playerParent.addView(playerView)
    }

    override fun bindItemData(itemData: Wp3DItemData) {
        super.bindItemData(itemData.clone())
        binding.ivGuide.visibility = View.VISIBLE
        binding.llPreview.setOnClickListener(this::onPreviewClick)
        // Reads openAudio from the passed item, not the clone, though both hold the same value at
        // this point. Calling this again replaces both click listeners.
        binding.ivVoice.setImageResource(if (itemData.composite_data.config.openAudio) R.drawable.selfmade_pic_sel else R.drawable.selfmade_pic_unsel)
        binding.ivVoice.setOnClickListener(this::onVoiceClick)
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Checks the cache first and falls back to findViewById. Only non-null results are stored, so
     * an id that is absent from the layout is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    init {
        // Inflating with this as root attaches the layout to this view and returns this, so bind
        // looks up the binding's children inside this view.
        binding = LayoutUnityControlItemBinding.bind(ViewGroup.inflate(context, R.layout.layout_unity_control_item, this))
    }
}
