/*
 * Hosts the shared Unity player for the gravity scene, rebuilds that scene's JSON config from the
 * bound item data, and restarts the player. bindItemData stores a clone of the item and wires the
 * preview and emoji clicks. The emoji click opens a particle dialog; its result is kept in
 * selectedParticleBean and passed to downloadAssetAsync. When onAssetReady runs with isAssetReady
 * true, prepareAndStart runs in the background, swaps in the particle's png icons, serializes
 * composite_data with Gson and starts Unity. setBackgroundFile follows the same pattern through
 * saveBackgroundAndStart, and both starts call unityPlayerView null-safely, so nothing starts
 * until a player view is set.
 */
package com.kk.garden.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import common.thread.executor.AsyncRunner
import media.local.CacheDirResolver

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.kk.garden.model.ParticleBean
import com.kk.garden.model.Wp3DItemData
import com.kk.garden.ui.ParticleDialog
import com.unity3d.player.R
import com.unity3d.player.databinding.LayoutUnityControlItemGravityBinding

import java.io.File

class UnityGravityContentView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : BaseUnityContentView(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null, 0)

    var binding: LayoutUnityControlItemGravityBinding
    /**
     * Stays null until the particle dialog returns a choice; while null, prepareAndStart skips the
     * config rebuild.
     */
    var selectedParticleBean: ParticleBean?=null

    init {
        // The layout is inflated with this view as its parent, so its children are added directly
        // to this view.
        binding = LayoutUnityControlItemGravityBinding.bind(
            inflate(
                context,
                R.layout.layout_unity_control_item_gravity, this
            )
        )
    }

    /**
     * Runs on a background thread from onAssetReady. It rewrites itemData.composite_data in place,
     * so every later serialization sees the edited paths.
     */
    private fun prepareAndStart(){
        val itemData = this.itemData

        //选中了粒子时，用其图标目录下的png重建配置
        if(selectedParticleBean!=null && itemData!=null){
            // The directory is named after the particle's iconPaths file name without its
            // extension, for example ".../stars.zip" gives the asset dir for "stars" plus a
            // trailing separator.
            val iconDirName="${CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(selectedParticleBean!!.iconPaths))}${File.separator}"
            val iconDir= File(iconDirName)
            var backgroundPrefix=""
            // A non-empty root_path means backgroundPath is only a file name inside the item's
            // asset dir, so that dir is prepended to make it absolute.
            if(itemData.composite_data.root_path.isNotEmpty()){
                backgroundPrefix=CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(itemData.asset.url))+File.separator
            }
            // Clearing root_path means a second call sees it empty and adds no prefix again, so
            // backgroundPath is never prefixed twice.
            itemData.composite_data.root_path=""
            itemData.composite_data.config.backgroundPath=backgroundPrefix+itemData.composite_data.config.backgroundPath
            // Only files whose extension is exactly "png" are kept. If the directory is missing,
            // iconPaths becomes an empty list. The order is whatever listFiles returns.
            val newIconPaths=ArrayList<String>()
            if(iconDir.exists()&&iconDir.isDirectory){
                val files = iconDir.listFiles()
                files.forEach {
                    if(FileUtils.getFileExtension(it)=="png"){
                        newIconPaths.add(it.absolutePath)
                    }
                }
            }
            itemData.composite_data.config.iconPaths=newIconPaths
            unityConfig=Gson().toJson(itemData.composite_data)
        }


        // Also reached with no particle selected, in which case the config already held in
        // unityConfig is used unchanged.
        unityPlayerView?.startUnity(unityConfig,sceneName)
    }

    /**
     * Flips the preview state and reports the new value to onPreviewCallback before updating the
     * UI. Preview mode hides hideLayout and shows the preview title; leaving it reverses both.
     */
    private fun onPreviewClick(view: View){
        isPreviewState = !isPreviewState
        onPreviewCallback?.invoke(isPreviewState)
        if(isPreviewState){
            binding.ivPreview.setImageResource(R.drawable.icon_unity_wp_preview)
            binding.tvPreview.text="退出预览"
            binding.hideLayout.visibility=View.INVISIBLE
            binding.ivGuide.visibility=View.GONE
            binding.tvTitlePreview.visibility=View.VISIBLE
        }else{
            binding.ivPreview.setImageResource(R.drawable.icon_unity_wp_preview_normal)
            binding.tvPreview.text="预览"
            binding.hideLayout.visibility=View.VISIBLE
            binding.ivGuide.visibility=View.GONE
            binding.tvTitlePreview.visibility=View.INVISIBLE
        }
    }

    /**
     * Posts to the main thread so the dialog is always created and shown on the UI thread.
     */
    private fun onEmojiClick(view: View){
        AsyncRunner.runOnMain {
            showParticleDialog()
        }
    }

    /**
     * The dialog is attached to the current top activity and preselects the current bean. Choosing
     * a particle only stores it and starts the download; the scene is not restarted here.
     */
    private fun showParticleDialog(){
        val topHostActivity = ActivityUtils.getTopActivity()

        ParticleDialog(topHostActivity, selectedParticleBean){ result ->
            selectedParticleBean=result
            downloadAssetAsync(result.iconPaths)
        }.show()
    }

    private fun saveBackgroundAndStart(itemData: Wp3DItemData, bgFile: File){
        // The file gets a millisecond-timestamp name in the item's asset dir, so each new
        // background gets its own file instead of overwriting the last one.
        val newBackgroundFile= File("${CacheDirResolver.getAssetDir(FileUtils.getFileNameNoExtension(itemData.asset.url))}${File.separator}${System.currentTimeMillis()}.jpg")
        FileUtils.move(bgFile,newBackgroundFile)
        //root_path为空时用绝对路径，否则只用文件名
        if(itemData.composite_data.root_path.isEmpty()){
            itemData.composite_data.config.backgroundPath=newBackgroundFile.absolutePath
        }else{
            itemData.composite_data.config.backgroundPath=FileUtils.getFileName(newBackgroundFile)
        }
        // Serializes the whole composite_data, so any icon edits made earlier by prepareAndStart
        // are carried along.
        unityConfig= Gson().toJson(itemData.composite_data)
        unityPlayerView?.startUnity(unityConfig,sceneName)
    }

    /**
     * Makes the player container visible and fades it in from fully transparent to opaque over 300
     * ms.
     */
    override fun onAttach() {
        binding.playerParent.visibility = View.VISIBLE
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 300L
        alphaAnimation.setAnimationListener(EmptyAnimationListener())
        binding.playerParent.startAnimation(alphaAnimation)
    }

    override fun onLoadStart() {
        binding.loadingView.visibility = View.VISIBLE
        binding.loadingView.playAnimation()
    }

    override fun onAssetReady() {
        binding.loadingView.visibility = View.INVISIBLE
        // Hides the loader either way, but rebuilds and starts the scene only when isAssetReady is
        // true.
        if(isAssetReady){
            AsyncRunner.runInBackground {
                prepareAndStart()
            }
        }
    }

    override fun setBackgroundFile(file: File) {
        // Does nothing when no item is bound; the move and the restart happen off the main thread.
        this.itemData?.let {
            AsyncRunner.runInBackground {
                saveBackgroundAndStart(it, file)
            }
        }
    }

    override fun setPlayerView(unityPlayerView: UnityPlayerView) {
        super.setPlayerView(unityPlayerView)
        // Hidden until onAttach fades it in. Clearing playerParent first keeps a single player
        // child; addView still throws if the player view has not been removed from its previous
        // parent.
        binding.playerParent.visibility=View.INVISIBLE
        LogUtils.d(TAG,"setPlayerView")
        binding.playerParent.removeAllViews()
        binding.playerParent.addView(unityPlayerView)
    }

    override fun bindItemData(item: Wp3DItemData) {
        // The clone receives the path edits made later by prepareAndStart and
        // saveBackgroundAndStart, so they land on the copy rather than the caller's item, as far
        // as clone copies composite_data.
        val itemClone=item.clone()
        super.bindItemData(itemClone)
        binding.llPreview.setOnClickListener {
            onPreviewClick(it)
        }

        binding.tvEmoji1.setOnClickListener {
            onEmojiClick(it)
        }
    }

    //region内部类
    class EmptyAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    }
    //endregion

}
