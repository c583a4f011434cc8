/*
 * Drives the Unity preview screen end to end under Robolectric. setUp caches only the "dragmodel2"
 * items, launches the preview and polls until the Unity stub reports that scene, so every test
 * starts from a loaded page. The pick test loops over three buttons. Each tap opens the album, a
 * path is posted on ResultBus while the preview is stopped, a crop is started on resume, and a
 * faked cropper result yields a scene config pointing at the written file. The setting test
 * follows the preview's delegate activity, its live-wallpaper chooser and the toast shown for each
 * result code.
 */
package com.kk.garden.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import app.common.util.ImagePathHelper
import app.common.util.PrefsUtil
import app.common.util.ResultBus
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils
import com.kk.garden.model.Wp3DItemData
import com.kk.garden.ui.album.AlbumActivity
import com.kk.garden.ui.album.TestMediaProvider
import com.kk.garden.ui.view.BaseUnityContentView
import com.unity3d.player.R
import com.unity3d.player.UnityPlayer
import media.local.CacheDirResolver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UnityPreviewPickAndSetTest {
    private lateinit var controller: ActivityController<UnityPreviewActivity>
    private lateinit var preview: UnityPreviewActivity
    private lateinit var page: BaseUnityContentView

    /** Opens the relax pager (wallpaperType 11) on its first wallpaper and waits until Unity shows its scene. */
    @Before
    fun setUp() {
        // sceneName is read through the class, so it survives from one test to the next; clearing
        // it keeps the wait below from passing on a scene left by an earlier test.
        UnityPlayer.sceneName = null
        val json = Utils.getApp().assets.open("resource.json").readBytes().toString(Charsets.UTF_8)
        // Only items whose scene is "dragmodel2" are cached, so the first wallpaper the pager
        // opens is that scene.
        CacheDirResolver.saveItems(JSON.parseArray(json, Wp3DItemData::class.java).filter { it.composite_data.scene_name == "dragmodel2" })
        val intent = Intent(Utils.getApp(), UnityPreviewActivity::class.java).putExtra("wallpaperType", 11)
        controller = Robolectric.buildActivity(UnityPreviewActivity::class.java, intent).setup()
        preview = controller.get()
        // Each poll lays the window out at 1080×1920 again, so views added while loading also get
        // a size before the scene is checked.
        TestMediaProvider.idleUntil {
            TestMediaProvider.layOut(preview.window.decorView)
            UnityPlayer.sceneName == "dragmodel2"
        }
        page = preview.findViewById(R.id.unity_content_view)
        assertTrue(page.isAssetReady)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy() // its ResultBus observers outlive the test otherwise
    }

    @Test
    fun pickedImagesAreCroppedAndRestartUnity() {
        TestMediaProvider.register()
        val assetDir = File(CacheDirResolver.getAssetDir("relax_pet"))
        // Each triple is the button, the key its image lands under in the scene config, and the
        // crop width expected for it: 1080 for the background, 300 for both emoji images.
        for ((button, key, width) in listOf(Triple(R.id.tv_background, "backgroundPath", 1080),
                Triple(R.id.tv_emoji_1, "idleImagePath", 300), Triple(R.id.tv_emoji_2, "dragImagePath", 300))) {
            page.findViewById<View>(button).performClick()
            // Only the first tap raises the permission dialog, and the grant must run before the
            // started activity is read; once granted, the other two taps start the album directly.
            if (button == R.id.tv_background) grantWhatTheAppAsks() // later taps open the album at once
            val albumIntent = shadowOf(preview.application).nextStartedActivity
            assertEquals(AlbumActivity::class.java.name, albumIntent.component!!.className)
            assertEquals(2, albumIntent.getIntExtra("albumType", 0))
            assertTrue(albumIntent.getBooleanExtra("selectFile", false))

            // The album returns its pick while the preview is in the background.
            val picked = TestMediaProvider.addImage("Camera", "$key.jpg", 10)
            // Posting between stop and start checks that a pick delivered while the preview is
            // stopped still reaches it, and that the crop starts only after resume.
            controller.pause().stop()
            ResultBus.post("filePath", picked.path)
            controller.start().resume()
            val crop = shadowOf(preview).nextStartedActivityForResult.intent
            assertEquals("com.android.camera.action.CROP", crop.action)
            assertEquals(width, crop.getIntExtra("outputX", 0))
            // The crop's data URI must end in the row id of the picked file, which pickedId looks
            // up by path.
            assertEquals(pickedId(picked), ContentUris.parseId(crop.data!!))
            val output = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
            assertNotNull(output)
            assertEquals(ImagePathHelper.EXTRA_OUTPUT, output)

            // The cropper writes the file behind the output row.
            val name = preview.contentResolver.query(output!!, arrayOf(MediaStore.Images.Media.DISPLAY_NAME),
                "_id=?", arrayOf(ContentUris.parseId(output).toString()), null)!!.use { it.moveToFirst(); it.getString(0) }
            val cropped = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
            // Writing the key as the file's text lets the wait below tell which button's image
            // reached the asset folder.
            cropped.writeText(key)
            shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, null)
            // Waits until the config object maps the key to a .jpg path that, under the relax_pet
            // asset folder, holds exactly the text written above; while the config or key is
            // missing it keeps polling.
            TestMediaProvider.idleUntil {
                val path = UnityPlayer.sceneConfig?.let { JSONObject(it).getJSONObject("config").getString(key) }
                path != null && path.endsWith(".jpg") && File(assetDir, path).readText() == key
            }
            // The scene is reloaded under the same name, not switched.
            assertEquals("dragmodel2", UnityPlayer.sceneName)
        }
    }

    /** The "权限申请" dialog's "去授权", then the system's prompt: the user allows what the app asked for. */
    private fun grantWhatTheAppAsks() {
        // The cast fails if the latest dialog is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button posted, so the permission activity has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = shadowOf(preview.application).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val system = Robolectric.buildActivity(Class.forName(prompt.component!!.className) as Class<Activity>, prompt)
            .setup().get()
        val asked = shadowOf(system).lastRequestedPermission
        // Grants the permissions on the application, then reports one PERMISSION_GRANTED per
        // requested name to the activity, so both a permission check and the callback see the
        // grant.
        shadowOf(preview.application).grantPermissions(*asked.requestedPermissions)
        system.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /**
     * Returns the _id of the row whose _data equals the file's path; moveToFirst's result is not
     * checked, so a file without a row fails on getLong.
     */
    private fun pickedId(file: File) = preview.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.Images.Media._ID), "_data=?", arrayOf(file.path), null)!!.use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun settingButtonStoresTheSceneAndOpensTheChooser() {
        page.findViewById<View>(R.id.ll_setting).performClick()
        // The click stores the page's current unity config and its scene name in preferences.
        assertEquals(page.unityConfig, PrefsUtil.getString("key_unity_setting_data"))
        assertEquals("dragmodel2", PrefsUtil.getString("key_setting_scene_name"))
        val toDelegate = shadowOf(preview).nextStartedActivityForResult.intent
        assertEquals(LiveWallpaperSettingDelegateActivity::class.java.name, toDelegate.component!!.className)

        // The delegate is built from the preview's own intent so it runs with the same extras.
        val delegate = Robolectric.buildActivity(LiveWallpaperSettingDelegateActivity::class.java, toDelegate).setup().get()
        val chooser = shadowOf(delegate).nextStartedActivityForResult.intent
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        assertEquals("com.cf.unity3dwallpaper.service.Unity3DWallpaperService",
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
        // RESULT_OK from the chooser must make the delegate finish and hand RESULT_OK back.
        shadowOf(delegate).receiveResult(chooser, Activity.RESULT_OK, null)
        assertTrue(delegate.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(delegate).resultCode)

        // The same request is answered twice: RESULT_OK must show one toast text and
        // RESULT_CANCELED the other, each waited for in turn.
        shadowOf(preview).receiveResult(toDelegate, Activity.RESULT_OK, null)
        TestMediaProvider.idleUntil { TestMediaProvider.toastText() == "设置成功" }
        shadowOf(preview).receiveResult(toDelegate, Activity.RESULT_CANCELED, null)
        TestMediaProvider.idleUntil { TestMediaProvider.toastText() == "设置失败" }
    }
}
