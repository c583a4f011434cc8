/*
 * One wallpaper entry: its name, preview image, asset URL and scene config.
 */
package com.kk.garden.model

import com.cf.unity3dwallpaper.service.JsonRootBean
import com.google.gson.Gson

/**
 * One wallpaper of assets/resource.json. composite_data is the scene config sent to Unity as JSON.
 */
class Wp3DItemData : Cloneable {
    var name: String = ""
    var preview_img: String = ""
    var asset: Asset = Asset()
    var composite_data: JsonRootBean = JsonRootBean()

    class Asset {
        var url: String = ""
    }

    /**
     * A deep copy, so edits of the copy's config never reach this item.
     */
    public override fun clone(): Wp3DItemData {
        val gson = Gson()
        // The JSON round trip makes new Asset and JsonRootBean objects instead of sharing this
        // item's.
        return gson.fromJson(gson.toJson(this), Wp3DItemData::class.java)
    }
}
