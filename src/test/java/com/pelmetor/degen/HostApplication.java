/*
 * Prepares ARouter before MyApplication's own start runs. It first clears static state left by an
 * earlier test's application. It then registers the four route tables by class name, and only then
 * calls super.onCreate. Any reflection failure stops the application from being created.
 */
package com.pelmetor.degen;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The host's part under Robolectric, and no more: on a device ARouter finds its route tables by scanning the APK's
 * dex, which Robolectric has none of, so they are registered here before MyApplication runs as written.
 * ARouter keeps its state in statics, which outlive one test's application, so that state is reset first.
 */
public class HostApplication extends MyApplication {

    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$unity3d",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$unity3d"};

    @Override
    public void onCreate() {
        try {
            // hasInit is set false on both ARouter and _ARouter, so the init MyApplication runs is
            // not skipped as already done by a previous test.
            for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                Field hasInit = c.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            // Warehouse.clear empties the route maps; it must run before the registering below,
            // since clearing afterwards would drop the tables just added.
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // LogisticsCenter.register takes a class name and is private, hence setAccessible; the
            // tables are registered in the order listed.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            // The unchecked exception fails the test at application start instead of letting it
            // run with routes missing.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
