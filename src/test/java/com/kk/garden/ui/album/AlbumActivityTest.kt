package com.kk.garden.ui.album

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ResultBus
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kk.garden.model.WallPaperSourceBean.RecordsBean
import com.kk.garden.ui.UnityPreviewActivityTest
import com.unity3d.player.R
import media.local.LocalMediaLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The device's MediaStore images table (Robolectric has none): one SQLite table behind content://media. */
class TestMediaProvider : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, so rows last only as long as this
     * provider instance; the columns follow MediaStore's image names and declare no types, so
     * values are stored as given.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("create table images(_id integer primary key, _data, _size, _display_name, title, date_added, date_modified," +
                " mime_type, description, isprivate, latitude, longitude, datetaken, mini_thumb_magic, bucket_id," +
                " bucket_display_name, relative_path)")
    }

    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        db.query("images", p, s, a, null, null, o)
    /**
     * The new row id is appended to the URI given, so an insert into EXTERNAL_CONTENT_URI returns
     * that URI plus the id, the form ContentUris.parseId reads back.
     */
    override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert("images", null, values))
    override fun getType(uri: Uri): String? = null
    /**
     * Delete and update change nothing and report zero rows.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        fun register() {
            // Registers under the authority "media", the one MediaStore's content URIs use, so
            // resolver calls from the app reach this provider.
            Robolectric.setupContentProvider(TestMediaProvider::class.java, "media")
        }

        /** Adds an image file of [size] bytes in [bucket]. */
        fun addImage(bucket: String, name: String, size: Int): File {
            // The file holds size zero bytes under filesDir/bucket; its path is what the DATA
            // column and the album's sourceUrl are matched on, and columns other than the four set
            // below stay null.
            val file = File(Utils.getApp().filesDir, "$bucket/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }
            Utils.getApp().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DATA, file.path)
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket)
            })
            return file
        }

        fun idleUntil(cond: () -> Boolean) = UnityPreviewActivityTest.waitFor { cond() }

        /** blankj's ToastUtils shows its text in a view of its own. */
        fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

        /**
         * Measures and lays out at exactly 1080×1920; RecyclerView creates view holders only
         * during layout, so findViewHolderForAdapterPosition returns null until this runs.
         */
        fun layOut(root: View) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    private lateinit var big: File
    private lateinit var shot: File
    private lateinit var controller: ActivityController<AlbumActivity>
    private lateinit var album: AlbumActivity
    /**
     * Both are getters that look the view up on each read, so they reflect the grid and title
     * after a folder switch.
     */
    private val grid get() = album.findViewById<RecyclerView>(R.id.recyclerView)
    private val title get() = album.findViewById<TextView>(R.id.tv_album).text.toString()

    @Before
    fun setUp() {
        TestMediaProvider.register()
        TestMediaProvider.addImage("Camera", "a.jpg", 10)
        // One byte over the 1024 × 1024 limit passed as maxFileSize below, so selecting it must be
        // refused.
        big = TestMediaProvider.addImage("Camera", "big.jpg", 1024 * 1024 + 1)
        shot = TestMediaProvider.addImage("Screenshots", "s.jpg", 10)
        val intent = Intent(Utils.getApp(), AlbumActivity::class.java).putExtra("albumType", 2)
            .putExtra("selectFile", true).putExtra("maxFileSize", 1024L * 1024)
        controller = Robolectric.buildActivity(AlbumActivity::class.java, intent).setup()
        album = controller.get()
        // The wait ends once the grid holds at least one item.
        TestMediaProvider.idleUntil { grid.adapter!!.itemCount > 0 }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy() // its ResultBus observers outlive the test otherwise
    }

    @Suppress("UNCHECKED_CAST")
    private fun select(file: File) {
        TestMediaProvider.layOut(album.window.decorView)
        // Finds the grid position whose sourceUrl equals the file's path; an unlisted file gives
        // -1, and the holder lookup then fails.
        val position = (grid.adapter as BaseQuickAdapter<RecordsBean, *>).data.indexOfFirst { it.sourceUrl == file.path }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_select).performClick()
    }

    @Test
    fun listsByFolderSwitchesFolderAndPostsThePick() {
        // The album opens on the all-images folder, which holds all three seeded images.
        assertEquals("胶卷相机", title)
        assertEquals(3, grid.adapter!!.itemCount)

        album.findViewById<View>(R.id.tv_album).performClick()
        val popup = shadowOf(album.application).latestPopupWindow!!
        TestMediaProvider.layOut(popup.contentView)
        val folders = popup.contentView.findViewById<RecyclerView>(R.id.rv_list)
        val labels = (0 until 3).map { folders.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_album).text.toString() }
        // The popup lists the all-images entry first, then folders largest first, each with its
        // count: 3, then Camera with 2, then Screenshots with 1.
        assertEquals(listOf("胶卷相机 (3)", "Camera (2)", "Screenshots (1)"), labels)
        // Tapping a folder closes the popup, sets the title to that folder and reloads the grid
        // with only its images.
        folders.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertFalse(popup.isShowing)
        assertEquals("Screenshots", title)
        assertEquals(1, grid.adapter!!.itemCount)

        var picked: String? = null
        ResultBus.observe("filePath", album) { picked = it }
        select(shot)
        album.findViewById<View>(R.id.tv_preview).performClick() // the in-page preview shows the chosen image
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.cl_preview).visibility)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.iv_static).visibility)
        // Back closes the in-page preview but keeps the selection, so the next tap still posts the
        // shot.
        album.onBackPressed()
        assertEquals(View.GONE, album.findViewById<View>(R.id.cl_preview).visibility)
        val next = album.findViewById<TextView>(R.id.tv_select)
        assertEquals("下一步", next.text.toString())
        next.performClick()
        // The pick reaches observers as the file path, and the album finishes after posting it.
        assertEquals(shot.path, picked)
        assertTrue(album.isFinishing)
    }

    @Test
    fun refusesNoSelectionAndOversizedFile() {
        var picked: String? = null
        ResultBus.observe("filePath", album) { picked = it }
        val next = album.findViewById<TextView>(R.id.tv_select)
        next.performClick()
        // Runs posted main-thread work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请选择照片", TestMediaProvider.toastText())

        select(big)
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The size limit rejects big: nothing is posted and the album stays open.
        assertEquals("图片超过1M无法上传", TestMediaProvider.toastText())
        assertEquals(null, picked)
        assertFalse(album.isFinishing)
    }

    @Test
    fun manyFoldersAreSortedLargestFirst() {
        // Adds 50 folders holding 1, 2, 3, 1, 2, 3, … images; i % 3 is 0 seventeen times, 1
        // seventeen times and 2 sixteen times, so 17×1 + 17×2 + 16×3 = 99 images.
        for (i in 0 until 50) repeat(1 + i % 3) { TestMediaProvider.addImage("album$i", "$it.jpg", 10) }
        LocalMediaLoader.loadImages(Utils.getApp())
        val sizes = LocalMediaLoader.getImageFolders().map { it.value.size }
        // 99 + 3 from setUp = 102, the size of the first folder, which holds every image; the
        // whole list must then be in descending size order.
        assertEquals(102, sizes[0])
        assertEquals(sizes.sortedDescending(), sizes)
    }
}
