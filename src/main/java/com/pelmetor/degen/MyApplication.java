/*
 * Sets up the app's libraries at startup and tracks the most recently created activity. MMKV is
 * initialised in attachBaseContext. onCreate then initialises the utility library, the request
 * factory with the API base URL and ARouter, and registers lifecycle callbacks that keep
 * currentActivity updated.
 */
package com.pelmetor.degen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.client.ApiConfig;
import app.client.RequestFactory;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {

    public static Activity currentActivity;

    /**
     * Finishes whichever activity was created most recently and is not yet destroyed; does nothing
     * when none is tracked.
     */
    public static void finishCurrentActivity() {
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MMKV is ready before the application or any
        // component finishes creating.
        MMKV.initialize(base);
    }

    /**
     * Assigned in onCreate after the libraries are initialised, so it is null until then.
     */
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        RequestFactory.init(this).setUrl(ApiConfig.getBaseUrl()).execute();
        ARouter.init(this);
        application = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Updated only on creation, not on resume, so returning to an older activity
                // leaves the newest created one stored.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the stored activity clears the field; an older one destroyed later leaves it.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
