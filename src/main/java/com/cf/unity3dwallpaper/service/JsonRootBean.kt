/*
 * Plain mutable holder of a scene config: paths, scene names, a 3D type and a nested FallConfig of
 * physics, icon, drag and sound settings. Every field starts non-null, so a freshly built instance
 * serializes completely.
 */
package com.cf.unity3dwallpaper.service

/**
 * Scene config sent to Unity; Wp3DItemData.composite_data of assets/resource.json is one too.
 */
class JsonRootBean {
    var config: FallConfig = FallConfig()
    var pathKeyNameList: List<String> = ArrayList()
    var root_path: String = ""
    var scene: String = ""
    var scene_name: String = ""
    var type3d: Int = 0

    class FallConfig {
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
}
