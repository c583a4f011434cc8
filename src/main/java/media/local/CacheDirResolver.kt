/*
 * Keeps a copy of the wallpaper list in memory and decides from a folder's contents whether a
 * scene is ready to use.
 */
package media.local

import com.blankj.utilcode.util.Utils
import com.kk.garden.model.Wp3DItemData
import java.io.File

/**
 * The unpacked scene assets live in filesDir/wp3d/<name>. The wallpaper list is handed from the
 * list screen to the preview screen here, in memory.
 */
object CacheDirResolver {

    private var items: List<Wp3DItemData> = ArrayList()

    fun saveItems(items: List<Wp3DItemData>) {
        // Copying on save and again on load keeps callers from changing each other's lists.
        this.items = ArrayList(items)
    }

    fun loadItems(): MutableList<Wp3DItemData> {
        return ArrayList(items)
    }

    fun getAssetDir(name: String): String {
        return Utils.getApp().filesDir.absolutePath + File.separator + "wp3d" + File.separator + name
    }

    /**
     * The folder holds the zip "<name>.zip" and what was unpacked from it. A folder with only the
     * zip, or a missing zip, is an unfinished copy or download.
     */
    fun isCached(name: String): Boolean {
        val dir = File(getAssetDir(name))
        // The count includes the zip itself. A folder holding only name.zip lists 1 entry and
        // gives false, while the zip plus one unpacked entry gives 2 and true.
        return File(dir, "$name.zip").isFile && (dir.list()?.size ?: 0) > 1
    }
}
