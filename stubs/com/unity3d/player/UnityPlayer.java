// Stands in for com.unity3d.player.UnityPlayer, the Unity engine's Android player (from Unity's
// exported unityLibrary), which cannot be had here. Only the members the app calls (through
// UnityMessenger and UnityWallpaperManager). It renders nothing. The engine is one per process, so
// its state is static: the display surface, window focus, pause state and last input event it is given, and the scene
// it has loaded. It answers LOAD_SCENE the way the engine's scripts do, through
// com.cf.unity3dwallpaper.message.UnityMessenger.onReceive with Base64 of a message's JSON, on the
// main thread:
// - a config (message field s) and a scene name (sa[0], else the config's scene_name) of a scene
//   built into the engine (SCENES) whose files it can find (the config's root_path is empty, i.e.
//   the paths are absolute, or an existing folder): UNITY_LOAD_SCENE_SUCCESS, the scene is loaded;
// - any other config or scene name: UNITY_LOAD_SCENE_FAILED, the scene is unloaded;
// - no config and no scene name (loading the empty scene): the scene is unloaded, no answer.
// Other messages are taken and ignored.
package com.unity3d.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.InputEvent;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class UnityPlayer {

    public static final List<String> SCENES = Arrays.asList("dragmodel2", "iconfall2");

    private static final int LOAD_SCENE = 101;
    private static final int UNITY_LOAD_SCENE_SUCCESS = 1001;
    private static final int UNITY_LOAD_SCENE_FAILED = 1002;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static volatile Surface surface;
    public static volatile boolean focused;
    public static volatile boolean paused;
    /** The loaded scene and its config; null when no scene is loaded. */
    public static volatile String sceneName;
    public static volatile String sceneConfig;
    /** The last input event handed to the engine. */
    public static volatile InputEvent lastEvent;

    public UnityPlayer(Context context) {
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        try {
            JSONObject msg = new JSONObject(new String(Base64.decode(message, Base64.DEFAULT), StandardCharsets.UTF_8));
            if (msg.optInt("msg") == LOAD_SCENE) {
                loadScene(msg.optString("s", ""), firstOf(msg.optJSONArray("sa")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String firstOf(JSONArray array) {
        return array == null ? "" : array.optString(0, "");
    }

    private static void loadScene(String config, String name) {
        if (config.isEmpty() && name.isEmpty()) {
            sceneName = null;
            sceneConfig = null;
            return;
        }
        boolean found = false;
        try {
            JSONObject root = new JSONObject(config);
            if (name.isEmpty()) {
                name = root.optString("scene_name");
            }
            String rootPath = root.optString("root_path");
            found = SCENES.contains(name) && (rootPath.isEmpty() || new File(rootPath).isDirectory());
        } catch (Exception e) {
            // A config that is not JSON names no scene.
        }
        sceneName = found ? name : null;
        sceneConfig = found ? config : null;
        answer(found ? UNITY_LOAD_SCENE_SUCCESS : UNITY_LOAD_SCENE_FAILED, name);
    }

    private static void answer(int code, String name) {
        try {
            JSONObject reply = new JSONObject().put("msg", code).put("s", name);
            String base64 = Base64.encodeToString(reply.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // Called by name, as the engine's scripts call Java.
            mainHandler.post(() -> {
                try {
                    Class.forName("com.cf.unity3dwallpaper.message.UnityMessenger")
                            .getMethod("onReceive", String.class).invoke(null, base64);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean displayChanged(int index, Surface surface) {
        UnityPlayer.surface = surface;
        return true;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean injectEvent(InputEvent event) {
        lastEvent = event;
        return true;
    }
}
