/*
 * Moves UnityMessage objects between Android and Unity as Base64-encoded Gson JSON. send encodes
 * the message and calls UnitySendMessage on the Unity object "LiveWallpaper", method "OnReceive".
 * onReceive reverses that encoding and passes the message to each registered Callback in
 * registration order. It then posts a ResultBus event on the main thread, but only for a
 * scene-load success. Callbacks are kept in one static list shared by every caller.
 */
package com.cf.unity3dwallpaper.message;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Keep;

import app.common.util.ResultBus;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Keep
public class UnityMessenger {

    public static Handler handler = new Handler(Looper.getMainLooper());

    private static List<Callback> callbacks = new ArrayList<>();

    public static void onReceive(String jsonStr) {

        // Decodes with the same Base64.DEFAULT flag that send uses to encode.
        String json = new String(Base64.decode(jsonStr, Base64.DEFAULT));

        UnityMessage message = new Gson().fromJson(json, UnityMessage.class);
        Log.i("onReceive", "receive message from unity....: " + message.msg);
        if (!callbacks.isEmpty()) {
            // Callbacks run on the thread that called onReceive, before the switch; the list must
            // not be changed from inside a callback, or the ArrayList iteration fails.
            for (Callback callback : callbacks) {
                callback.onReceiver(message);
            }
        }
        switch (message.msg) {
            case UnityMessage.Msg.HIDE_NATIVE_UI:
                break;
            case UnityMessage.Msg.SHOW_NATIVE_UI:
                break;
            case UnityMessage.Msg.UNITY_LOAD_SCENE_SUCCESS:
                // Posting onto the main looper means ResultBus subscribers get the event on the
                // main thread, whatever thread delivered the message.
                handler.post(() -> {
                    ResultBus.post("UNITY_WALLPAPER_EVENT", message.msg);
                });
                break;
            case UnityMessage.Msg.UNITY_LOAD_SCENE_FAILED:
                break;
            default:
                break;
        }
    }

    /**
     * Duplicates are detected with equals, so a callback registered twice is still invoked once
     * per message.
     */
    public static void register(Callback callback) {
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
    }


    public static void send(UnityMessage message) {
        LogUtils.d("unityconfig", new Gson().toJson(message));

        UnityPlayer.UnitySendMessage("LiveWallpaper", "OnReceive",
                Base64.encodeToString(new Gson().toJson(message).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
    }

    public static void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    public interface Callback {
        void onReceiver(UnityMessage message);
    }
}
