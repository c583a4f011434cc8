/*
 * Checks two things about the Unity messaging layer. UnityMessage must survive a Parcel round trip
 * unchanged, and UnityMessenger.send must reach the engine and deliver the engine's answer to
 * registered callbacks. throughParcel writes a message, rewinds, reads it back through CREATOR and
 * recycles the Parcel. In the second test, UnityPlayer.sceneName shows synchronously what the
 * engine loaded. Callbacks arrive only after the main looper is idled.
 */
package com.cf.unity3dwallpaper.message;

import android.os.Parcel;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityMessengerTest {

    /**
     * Writes, rewinds and reads back through UnityMessage.CREATOR, so any field written but not
     * read, or read in a different order, shows up as a difference.
     */
    private static UnityMessage throughParcel(UnityMessage message) {
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; without the rewind, the read would start past
        // the data.
        parcel.setDataPosition(0);
        UnityMessage back = UnityMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    @Test
    public void messageSurvivesAParcel() {
        Gson gson = new Gson();
        UnityMessage full = UnityMessage.get(UnityMessage.Msg.SCREEN_CHANGE).setInt3(1080, 2340, 7)
                .setFloat2(0.5f, 2f).setIntArray(new int[]{4, 5}).setString("cfg")
                .setStringArray(new String[]{"a", "b"}).setBool(true).setBoolArray(new boolean[]{true, false});
        // Comparing Gson output checks every serialised field without relying on an equals method.
        assertEquals(gson.toJson(full), gson.toJson(throughParcel(full)));
        UnityMessage empty = throughParcel(UnityMessage.get(UnityMessage.Msg.LOAD_SCENE));
        // An empty message keeps its defaults: Gson leaves out null fields, so the unset arrays
        // and string are absent, and the primitives are zero or false. The msg value for
        // LOAD_SCENE is pinned here as 101.
        assertEquals("{\"f\":0.0,\"f2\":0.0,\"i\":0,\"i2\":0,\"i3\":0,\"msg\":101,\"b\":false}", gson.toJson(empty));
    }

    @Test
    public void sentMessageReachesTheEngineAndItsAnswerTheCallback() {
        List<UnityMessage> received = new ArrayList<>();
        UnityMessenger.Callback callback = received::add;
        UnityMessenger.register(callback);
        // Registered twice on purpose: the later size check of 1 shows a duplicate registration
        // still gets one delivery.
        UnityMessenger.register(callback);
        UnityMessenger.send(UnityMessage.get(UnityMessage.Msg.LOAD_SCENE)
                .setString("{\"scene_name\":\"dragmodel2\",\"root_path\":\"\"}"));
        // The scene name is already set before the looper runs, so the send reaches the engine
        // synchronously.
        assertEquals("dragmodel2", UnityPlayer.sceneName);
        // The engine's answer is posted to the main looper, so the callback sees nothing until
        // this idle.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(UnityMessage.Msg.UNITY_LOAD_SCENE_SUCCESS, received.get(0).msg);
        assertEquals("dragmodel2", received.get(0).s);

        // After unregistering, the send still reaches the engine, which leaves sceneName null for
        // scene "none", but the callback gets nothing new, so the count stays at 1.
        UnityMessenger.unregister(callback);
        UnityMessenger.send(UnityMessage.get(UnityMessage.Msg.LOAD_SCENE).setString("{\"scene_name\":\"none\"}"));
        assertNull(UnityPlayer.sceneName);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
