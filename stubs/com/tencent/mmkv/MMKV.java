// Stand-in for Tencent's MMKV (com.tencent:mmkv). The real library is served, but its native library is built for
// Android's libc and cannot load on the JVM, so MyApplication's MMKV.initialize would crash every run here. The app
// keeps its key-value data in app.common.util.PrefsUtil; this class only answers the one call the app makes.
package com.tencent.mmkv;

import android.content.Context;

public class MMKV {

    private static String rootDir;

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }
}
