/*
 * Shows a vertical, page-by-page list of 3D wallpaper items and moves a single UnityPlayerView
 * into whichever page is selected, so only that page renders the scene. From a page the user can
 * set the live wallpaper through a delegate activity, or pick and crop images for the background
 * or the two emoji slots. Image picking runs through a chain: permission check, album route, a
 * path posted on ResultBus "filePath", a crop intent, and finally onActivityResult. pickTarget,
 * contentView and the three File fields are shared across that chain and must not change between
 * its steps.
 */
package com.kk.garden.ui

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.common.util.ImagePathHelper
import app.common.util.PermissionHelper
import app.common.util.PrefsUtil
import app.common.util.ResultBus
import app.common.util.StatusBarHelper
import common.thread.executor.AsyncRunner
import media.local.CacheDirResolver
import media.local.MediaTypes

import com.bumptech.glide.Glide

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.cf.unity3dwallpaper.UnityWallpaperManager
import com.cf.unity3dwallpaper.service.Unity3DWallpaperService
import com.cf.unity3dwallpaper.service.UnityWallpaperService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.base.BaseActivity
import com.kk.garden.model.Wp3DItemData
import com.kk.garden.ui.view.BaseUnityContentView
import com.kk.garden.ui.view.UnityPlayerView
import com.unity3d.player.MainViewModel
import com.unity3d.player.R
import com.unity3d.player.databinding.ActivityUnityPreviewBinding

import java.io.File

import kotlin.jvm.JvmField

/**
 * Reached through ARouter at "/unity3d/unityPreview". It also acts as the page-change listener of
 * its own CustomLayoutManager.
 */
@Route(path = "/unity3d/unityPreview")
class UnityPreviewActivity : BaseActivity<ActivityUnityPreviewBinding>(),
    CustomLayoutManager.OnPageChangeListener {
    // 列表item数据
    private lateinit var adapter: BaseQuickAdapter<Wp3DItemData, BaseViewHolder>

    @JvmField
    @Autowired
    var lastPosition = 0

    /**
     * The value 11 selects the "relax" item layout and wires the two emoji buttons. Any other
     * value uses the "gravity" layout with no emoji wiring.
     */
    @JvmField
    @Autowired
    var wallpaperType = 0

    //unity场景渲染view
    private lateinit var unityPlayerView: UnityPlayerView
    /**
     * Kept so the preview callback can switch paging scroll on and off.
     */
    private var layoutManager: CustomLayoutManager? = null // 用于控制滑动
    /**
     * The page last passed to onPageSelected. Crop results and setWallpaperWithPermissionCheck act
     * on it, and they do nothing while it is null.
     */
    private var contentView: BaseUnityContentView? = null // 记录当前控制器
    private var wallpaperSetPending = false

    // 图片选择
    private val cropRequestCode = 102
    /**
     * Each request code is only used to route results in onActivityResult, so all four values must
     * stay distinct.
     */
    private val appSettingsRequestCode = 666
    private val appDetailsRequestCode = 7788
    private val wallpaperRequestCode = 101
    /**
     * Equals 0, the default of pickTarget. A pick started with no explicit choice is therefore
     * treated as a background pick.
     */
    private var backgroundPickType = 0
    private val emojiPickType1 = 1
    private val emojiPickType2 = 2
    /**
     * Set by the click handlers before the permission and album flow. cropPickedImage and
     * onActivityResult both read it, so it must stay unchanged until the crop returns.
     */
    private var pickTarget = 0
    /**
     * Temp files created by cropPickedImage. They are cleared whenever a new page is selected.
     */
    private var backgroundFile: File? = null
    private var emojiFile1: File? = null
    private var emojiFile2: File? = null

    override fun inflateBinding(inflater: LayoutInflater): ActivityUnityPreviewBinding {
        return ActivityUnityPreviewBinding.inflate(inflater)
    }

    override fun initView() {
        StatusBarHelper.setTranslucent(this, false)
        unityPlayerView = UnityPlayerView(this)
        initRecyclerView()
        // The Unity activity manager is initialised with the application context, not the
        // activity. onPause later asks it to load the empty scene.
        UnityWallpaperManager.getActivityManager().init(applicationContext)
        binding.ivBack.setOnClickListener { v: View ->
            onBackPressed()
            reportEvent("壁纸详情页_点击返回")
        }
        reportEvent("壁纸详情页_展示")
    }



    /**
     * Both observers are tied to this activity's lifecycle through the `this` owner argument.
     */
    override fun initData() {
        ResultBus.observe("UNITY_WALLPAPER_EVENT", this) {
            // A 10 ms delay postpones re-attaching the current page until after the event
            // dispatch. Nothing happens if no page has been selected yet.
            AsyncRunner.runDelayed({
                contentView?.onAttach()
            }, 10L)
        }
        binding.rvList.scrollToPosition(lastPosition)
        MainViewModel().downloadAppIconAsset()
        // Each path posted on "filePath" starts a crop for the slot currently held in pickTarget.
        ResultBus.observe("filePath", this) {
            cropPickedImage(it)
        }
    }

    /**
     * 初始化列表数据
     */
    private fun initRecyclerView() {
        val layoutId = if (wallpaperType == 11) {
            R.layout.adapter_unity_preview_list_item_relax
        } else {
            R.layout.adapter_unity_preview_list_item_gravity
        }
        // Items come from CacheDirResolver.loadItems(), and adapter positions index into that list
        // in onPageSelected.
        adapter = object : BaseQuickAdapter<Wp3DItemData, BaseViewHolder>(layoutId, CacheDirResolver.loadItems()) {
            override fun convert(holder: BaseViewHolder, item: Wp3DItemData) {
                Glide.with(context)
                    .load(item.preview_img)
                    .placeholder(R.drawable.unity_loading)
                    .into(holder.getView<ImageView>(R.id.iv_item_img))
                val unityContentView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                // While preview is true, paging scroll is disabled, so the user cannot swipe away
                // from a page that is in preview.
                unityContentView.setPreviewCallback { preview ->
                    layoutManager?.setScrollEnabled(!preview)
                    if (preview) {
                        reportEvent("壁纸详情页_点击预览")
                    }
                }
                holder.getView<View>(R.id.ll_setting).setOnClickListener { v ->
                    onSettingClick(holder, v)
                }
                holder.getView<View>(R.id.tv_background).setOnClickListener { v ->
                    onBackgroundClick(v)
                }
                // Emoji buttons are wired only for type 11, because only the relax layout is
                // inflated in that case.
                if (wallpaperType == 11) {
                    holder.getView<View>(R.id.tv_emoji_1)?.setOnClickListener { v ->
                        onEmojiClick1(v)
                    }
                    holder.getView<View>(R.id.tv_emoji_2)?.setOnClickListener { v ->
                        onEmojiClick2(v)
                    }
                }
            }

            // Reads the content view from this holder, not from the contentView field. If the
            // asset is not ready, the click does nothing beyond reporting the event.
            private fun onSettingClick(holder: BaseViewHolder, v: View) {
                reportEvent("壁纸详情页_点击设为壁纸")
                val unityContentView = holder.getView<BaseUnityContentView>(R.id.unity_content_view)
                if (unityContentView.isAssetReady) {
                    val config = unityContentView.unityConfig
                    val sceneName = unityContentView.sceneName
                    startLiveWallpaperSetting(config, sceneName)
                }
            }

            // Each pick handler sets the slot first; the picked image reaches cropPickedImage only
            // afterwards.
            private fun onBackgroundClick(v: View) {
                pickTarget = backgroundPickType
                checkStoragePermission()
            }

            private fun onEmojiClick1(v: View) {
                pickTarget = emojiPickType1
                checkStoragePermission()
            }

            private fun onEmojiClick2(v: View) {
                pickTarget = emojiPickType2
                checkStoragePermission()
            }
        }

        // Paging is vertical. onPageSelected is called back on this activity through the listener.
        layoutManager = CustomLayoutManager(this, RecyclerView.VERTICAL).apply {
            setPageChangeListener(this@UnityPreviewActivity)
        }
        binding.rvList.layoutManager = layoutManager
        binding.rvList.adapter = adapter

    }

    /**
     * 设置壁纸
     */
    private fun setWallpaperWithPermissionCheck() {
        // With the permission granted, settings start only if a page is current. Without it, the
        // dialog sends the user to app details under appDetailsRequestCode, so returning from
        // there runs this check again.
        if (PermissionHelper.hasWallpaperPermission(this)) {
            val current = contentView
            if (current != null) {
                val config = current.unityConfig
                val sceneName = current.sceneName
                startLiveWallpaperSetting(config, sceneName)
            }
        } else {
            AlertDialog.Builder(this)
                .setTitle("壁纸使用权限")
                .setMessage(Html.fromHtml("该功能需要你允许壁纸使用权限"))
                .setPositiveButton("去授权") { dialog, _ ->
                    dialog?.dismiss()
                    // Below API 23 the confirm button only dismisses the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
                        startActivityForResult(intent, appDetailsRequestCode)
                    }
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog?.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * Stores the config and scene name in preferences first, then launches
     * LiveWallpaperSettingDelegateActivity with the Unity3DWallpaperService class name. The result
     * returns under wallpaperRequestCode. Any exception raised while starting is printed and
     * swallowed, so no failure toast appears in that case.
     */
    private fun startLiveWallpaperSetting(config: String, sceneName: String) {
        PrefsUtil.putString("key_unity_setting_data", config)
        PrefsUtil.putString(UnityWallpaperService.KEY_SETTING_SCENE_NAME, sceneName)
        try {
            val intent = Intent(this, LiveWallpaperSettingDelegateActivity::class.java)
            intent.putExtra(
                "componentName",
                Unity3DWallpaperService::class.java.name
            )
            intent.setPackage(packageName)
            startActivityForResult(
                intent,
                wallpaperRequestCode
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSetWallpaperSuccess() {
        ActivityUtils.getTopActivity()
        ToastUtils.showShort("设置成功")
    }

    /**
     * Dispatches results by request code. The three permission and settings codes ignore
     * resultCode, while the wallpaper and crop codes depend on it.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("UnityPreviewActivity", "onActivityResult requestCode$requestCode")
        if (requestCode == wallpaperRequestCode) {
            if (resultCode == RESULT_OK) {
                onSetWallpaperSuccess()
            } else {
                ToastUtils.showShort("设置失败")
            }
        } else if (requestCode == appDetailsRequestCode) {
            // Whatever the result, returning from app details re-runs the wallpaper permission
            // check.
            setWallpaperWithPermissionCheck()
        } else if (requestCode == appSettingsRequestCode) {
            // 从设置页回来再检查权限
            checkStoragePermission()
        } else if (requestCode == cropRequestCode) {
            // The file recorded for the slot in pickTarget goes to the current page. For example,
            // with pickTarget 1 and emojiFile1 set, contentView.setEmojiFile1 is called. A null
            // file or a null page makes this a no-op.
            if (resultCode == RESULT_OK) {
                when (pickTarget) {
                    backgroundPickType -> backgroundFile?.let { contentView?.setBackgroundFile(it) }
                    emojiPickType1 -> emojiFile1?.let { contentView?.setEmojiFile1(it) }
                    emojiPickType2 -> emojiFile2?.let { contentView?.setEmojiFile2(it) }
                }
            }
        }
    }

    /**
     * 存储权限检查
     */
    private fun checkStoragePermission() {
        // There are three paths. If the permission is granted, the album opens. If it is denied
        // and a preference flag keyed by the permission name shows it was asked before, the
        // settings dialog appears. Otherwise an explanation dialog sets that flag and requests the
        // permission at runtime.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openAlbum()
        } else {
            val requestedBefore = PrefsUtil.getBoolean( // 是否已申请过该权限
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                false
            )
            if (requestedBefore) {
                showAlbumPermissionSettingDialog()
            } else {
                AlertDialog.Builder(this)
                    .setTitle("权限申请")
                    .setMessage(Html.fromHtml("该功能需要你允许访问照片和视频权限"))
                    .setPositiveButton("去授权") { dialog, _ ->
                        dialog?.dismiss()
                        // The flag is written before the request, so any later denial goes
                        // straight to the settings dialog instead of the explanation dialog.
                        PrefsUtil.putBoolean(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
                        PermissionHelper.requestStoragePermission(object :
                            PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                openAlbum()
                            }

                            override fun onDenied() {
                                showAlbumPermissionSettingDialog()
                            }
                        })

                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog?.dismiss()
                    }
                    .create()
                    .show()
            }
        }
    }


    /**
     * Opens app details under appSettingsRequestCode. On return onActivityResult calls
     * checkStoragePermission again, which shows this dialog again while access is still denied.
     */
    private fun showAlbumPermissionSettingDialog() {
        AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage(Html.fromHtml("请在<font color=\"#FF7C37\">[设置]</font>的 <br/>应用管理允许“访问相册权限“"))
            .setPositiveButton("去授权") { dialog, _ ->
                dialog?.dismiss()
                val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
                startActivityForResult(intent, appSettingsRequestCode)
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog?.dismiss()
            }
            .create()
            .show()
    }

    //选择存储文件
    private fun openAlbum() {
        // Opens the album route for images in file-selection mode. No request code is used; the
        // chosen path comes back as a "filePath" event.
        ARouter.getInstance().build("/unity3d/album").withInt("albumType", MediaTypes.TYPE_IMAGE)
            .withBoolean("selectFile", true).navigation()
    }


    /**
     * 滑动选中页面执行数据渲染和unityPlayerView控制权转移
     */
    override fun onPageSelected(view: View, position: Int) {
        // Only BaseUnityContentView pages take over the player. A View can have only one parent,
        // so the shared player must be detached before setPlayerView adds it to the new page.
        if (view is BaseUnityContentView) {
            contentView = view
            // 重置编辑状态
            backgroundFile = null
            emojiFile1 = null
            emojiFile2 = null

            // 替换视图
            val parent = unityPlayerView.parent
            if (parent is ViewGroup) {
                parent.removeView(unityPlayerView)
            }
            view.setPlayerView(unityPlayerView)

            // 渲染数据
            val itemData = adapter.getItem(position)
            view.bindItemData(itemData)
        }
    }

    override fun onPageRelease(view: View, position: Int) {
    }


    override fun onBackPressed() {
        super.onBackPressed()
    }


    override fun onPause() {
        super.onPause()
        // Scene teardown happens only when the activity is finishing. An ordinary pause keeps the
        // scene and surface.
        if (isFinishing) {
            // 渲染场景切换为空场景
            UnityWallpaperManager.getActivityManager().loadEmptyScene()
            unityPlayerView.mSurfaceTexture?.release()
        }
    }


    override fun onResume() {
        super.onResume()
    }

    private fun reportEvent(message: String) {

    }

    private fun openAlbum1() {

    }

    /**
     * Records a fresh temp file for the active slot, then launches the system crop action. A
     * background pick asks for 1080×1920 with scaling on; an emoji pick keeps the 300×300 default
     * with scaling off. The recorded file is what onActivityResult later hands to the page.
     */
    private fun cropPickedImage(path: String) {
        // 创建一个临时文件来存储裁剪后的图像
        val origin = ImagePathHelper.createLocalTempFile(this, true)
        LogUtils.d("BaseUnityContentView", "origin=${origin.absolutePath}")

        var outputX = 300
        var outputY = 300
        var scale = true
        when (pickTarget) {
            backgroundPickType -> {
                backgroundFile = origin
                outputX = 1080
                outputY = 1920
            }

            emojiPickType1 -> {
                emojiFile1 = origin
                scale = false
            }

            emojiPickType2 -> {
                emojiFile2 = origin
                scale = false
            }
        }

        val cropIntent = Intent("com.android.camera.action.CROP")
        // image mimeType
        val imageUri = getImageUri(this, File(path))
        cropIntent.setDataAndType(imageUri, "image/*")
        // crop
        cropIntent.putExtra("crop", "true")
        // crop size
        cropIntent.putExtra("outputX", outputX)
        cropIntent.putExtra("outputY", outputY)
        // scale
        cropIntent.putExtra("scale", scale)
        cropIntent.putExtra("scaleUpIfNeeded", true)
        // return-data
        cropIntent.putExtra("return-data", false)
        // outputFormat
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        // noFaceDetection
        cropIntent.putExtra("noFaceDetection", true)

        // 设置裁剪输出位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImagePathHelper.EXTRA_OUTPUT)
        } else {
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(origin))
        }

        startActivityForResult(cropIntent, cropRequestCode)
    }

    /**
     * Looks up the image row whose DATA column equals the absolute path. If found, it returns
     * EXTERNAL_CONTENT_URI with the row id appended (for example id 42 gives …/images/media/42).
     * If not found but the file exists, it inserts a row holding that path and returns the insert
     * result. If the file is missing, it returns null. The cursor is closed on every branch.
     */
    fun getImageUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null
        )
        return if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                cursor?.close()
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            } else {
                cursor?.close()
                null
            }
        }
    }

}
