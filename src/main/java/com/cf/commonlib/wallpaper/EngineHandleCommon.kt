/*
 * A single process-wide value held in the companion object that any code can read and write.
 */
package com.cf.commonlib.wallpaper

/**
 * The type of the wallpaper engine currently selected, e.g. "engine_unity_wp"; empty if none.
 */
class EngineHandleCommon {
    companion object {
        var engineType: String = ""
    }
}
