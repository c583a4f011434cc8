package com.kk.garden.model

import com.google.gson.Gson

/**
 * One wallpaper of assets/resource.json. composite_data is the scene config sent to Unity as JSON.
 */
class Wp3DItemData : Cloneable {
    var name: String = ""
    var preview_img: String = ""
    var asset: Asset = Asset()
    var composite_data: CompositeData = CompositeData()

    class Asset {
        var url: String = ""
    }

    class CompositeData {
        var scene_name: String = ""
        var scene: String = ""
        var root_path: String = ""
        var type3d: Int = 0
        var pathKeyNameList: List<String> = ArrayList()
        var config: Config = Config()
    }

    class Config {
        var sceneType: Int = 0
        var backgroundPath: String = ""
        var iconPrefabGravityScale: Int = 0
        var colliderType: Int = 0
        var isIconDrag: Boolean = false
        var iconPaths: List<String> = ArrayList()
        var openVibration: Boolean = false
        var openAudio: Boolean = false
        var idleImagePath: String = ""
        var dragImagePath: String = ""
    }

    /**
     * A deep copy, so edits of the copy's config never reach this item.
     */
    public override fun clone(): Wp3DItemData {
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), Wp3DItemData::class.java)
    }
}
