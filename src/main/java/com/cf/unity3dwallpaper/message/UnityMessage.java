/*
 * A parcelable message passed between Android code and the Unity runtime. It carries a type code
 * in msg and general-purpose slots: one boolean, two floats, three ints, one string, and boolean,
 * int and string arrays. Each setter returns the same instance, so calls can be chained after
 * create or get. The message is sent in two forms: through a Parcel via writeToParcel and the
 * Parcel constructor, which must use the same field order, and as Gson JSON in UnityMessenger.
 */
package com.cf.unity3dwallpaper.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class UnityMessage implements Parcelable {
    /**
     * Integer values for the msg field; UnityMessenger switches on these codes when a message
     * arrives.
     */
    @Keep
    public static class Msg {
        public static final int SHOW_NATIVE_UI = 1099;
        /**
         * Derived from SHOW_NATIVE_UI: 1099 + 1 gives 1100, so changing SHOW_NATIVE_UI also moves
         * this code.
         */
        public static final int HIDE_NATIVE_UI = SHOW_NATIVE_UI + 1;

        public static final int LOAD_SCENE = 101;

        public static final int PAUSE_SCENE = 102;

        public static final int RESUME_SCENE = 103;

        public static final int RELOAD_SCENE = 104;

        public static final int SCREEN_CHANGE = 105;

        public static final int UNITY_LOAD_SCENE_SUCCESS = 1001;

        public static final int UNITY_LOAD_SCENE_FAILED = 1002;

        public static final int UNITY_LOAD_RESOURCE_SUCCESS = 1004;
    }

    public static final Parcelable.Creator<UnityMessage> CREATOR = new Creator<UnityMessage>() {

        @Override
        public UnityMessage createFromParcel(Parcel source) {
            return new UnityMessage(source);
        }

        @Override
        public UnityMessage[] newArray(int size) {
            return new UnityMessage[size];
        }
    };

    public float f;

    public float f2;

    public int i;

    public int i2;

    public int i3;

    public int[] ia;

    public int msg;

    public String s;

    public String[] sa;

    public boolean b;

    public boolean[] ba;

    /**
     * Private, so outside the Parcel path instances are only made through create or get.
     */
    private UnityMessage(int msgType) {
        this.msg = msgType;
    }

    /**
     * Only msg is set; every other field keeps the Java default of 0, false or null.
     */
    public static UnityMessage create(int msgType) {
        return new UnityMessage(msgType);
    }

    /**
     * Sets through the setters the same zeros, false and nulls that create leaves by default, so
     * the result matches create(msgType) field for field.
     */
    public static UnityMessage get(int msgType) {
        UnityMessage message = new UnityMessage(msgType);
        message.setInt3(0, 0, 0);
        message.setIntArray(null);
        message.setFloat2(0, 0);
        message.setString(null);
        message.setStringArray(null);
        message.setBool(false);
        message.setBoolArray(null);
        return message;
    }

    public UnityMessage setBool(boolean b) {
        this.b = b;
        return this;
    }

    public UnityMessage setBoolArray(boolean[] b) {
        ba = b;
        return this;
    }

    public UnityMessage setFloat(float v) {
        f = v;
        return this;
    }

    public UnityMessage setFloat2(float v, float v2) {
        f = v;
        f2 = v2;
        return this;
    }

    /**
     * Overwrites only i; i2 and i3 keep whatever they held before.
     */
    public UnityMessage setInt(int actionType) {
        i = actionType;
        return this;
    }

    public UnityMessage setInt2(int a, int b) {
        i = a;
        i2 = b;
        return this;
    }

    public UnityMessage setInt3(int a, int b, int c) {
        i = a;
        i2 = b;
        i3 = c;
        return this;
    }

    public UnityMessage setIntArray(int[] array) {
        ia = array;
        return this;
    }

    public UnityMessage setString(String value) {
        s = value;
        return this;
    }

    public UnityMessage setStringArray(String[] strings) {
        sa = strings;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is b, ba, f, f2, i, i2, i3, ia, msg, s, sa; the Parcel constructor reads in
        // exactly this order, so a field added or moved here must be changed there too. b goes out
        // as one byte, 1 or 0.
        dest.writeByte(b ? (byte) 1 : (byte) 0);
        dest.writeBooleanArray(ba);
        dest.writeFloat(f);
        dest.writeFloat(f2);
        dest.writeInt(i);
        dest.writeInt(i2);
        dest.writeInt(i3);
        dest.writeIntArray(ia);
        dest.writeInt(msg);
        dest.writeString(s);
        dest.writeStringArray(sa);
    }

    public UnityMessage(Parcel parcel) {
        // Any nonzero byte reads back as true; null arrays written above come back as null from
        // the create*Array calls.
        b = parcel.readByte() != 0;
        ba = parcel.createBooleanArray();
        f = parcel.readFloat();
        f2 = parcel.readFloat();
        i = parcel.readInt();
        i2 = parcel.readInt();
        i3 = parcel.readInt();
        ia = parcel.createIntArray();
        msg = parcel.readInt();
        s = parcel.readString();
        sa = parcel.createStringArray();
    }

}
