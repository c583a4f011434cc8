/*
 * Asks for runtime permissions through PermissionX from a small translucent activity that shows an
 * explanatory message at the top of the screen. requestPermissions reports at once when every
 * permission is already granted. Otherwise it stores the callback in a static map under a
 * time-based tag, puts the tag, message and permissions in the intent and starts this activity.
 * onCreate shows the message and runs the request, and onPermissionResult takes the callback out
 * by tag, finishes the activity and reports the outcome. currentActivity holds a weak reference to
 * the live instance between onCreate and onDestroy.
 */
package com.google.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionHelperActivity extends AppCompatActivity {
    private static final String messageExtra = "EXTRA_MESSAGE";
    private static final String permissionsExtra = "EXTRA_PERMISSIONS";
    private static final String tagExtra = "EXTRA_TAG";
    public static WeakReference<Activity> currentActivity;
    /**
     * Tags are millisecond timestamps, so two requests started in the same millisecond share one
     * key and the later callback replaces the earlier one. Entries are removed only when a result
     * comes back.
     */
    private static final HashMap<Long, PermissionResultCallback> pendingCallbacks = new HashMap<>();

    public interface PermissionResultCallback {
        void onResult(boolean success, List<String> granted, List<String> denied);
    }

    private void onPermissionResult(boolean success, List granted, List denied) {
        // An intent without a tag yields 0, which matches no entry, so the activity just finishes.
        PermissionResultCallback callback = pendingCallbacks.remove(getIntent().getLongExtra(tagExtra,0));
        // The activity is finished before the callback runs, so the caller gets the result while
        // this screen is already closing.
        finish();
        if (callback!=null)callback.onResult(success,granted,denied);
    }


    public static void requestPermissions(FragmentActivity fragmentActivity, String message, PermissionResultCallback callback, ArrayList<String> permissions) {
        // A finishing or destroyed caller gets no callback at all.
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) return;
        //校验权限
        boolean success = true;
        // Stops at the first permission not yet granted. An empty list counts as all granted and
        // is reported at once with an empty denied list.
        for (String p:permissions){
            if (!PermissionX.isGranted(fragmentActivity,p)){
                success = false;
                break;
            }
        }
        if (success){
            if (callback!=null)callback.onResult(success,permissions,new ArrayList<>());
            return;
        }
        Intent intent = new Intent(fragmentActivity,PermissionHelperActivity.class);
        intent.putExtra(messageExtra,message);
        intent.putStringArrayListExtra(permissionsExtra,permissions);
        long tag = System.currentTimeMillis();
        intent.putExtra(tagExtra,tag);
        pendingCallbacks.put(tag,callback);
        fragmentActivity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("PermissionGuideActivity","onCreate");
        // The window takes no touches, so taps reach the window underneath while the message is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP|Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        //设置布局
        setContentView(R.layout.layout_permission_guide);
        //设置内容
        if (getIntent()!=null&&getIntent().hasExtra(messageExtra)){
            TextView guideTextView = findViewById(R.id.text);
            guideTextView.setText(getIntent().getStringExtra(messageExtra));
        }
        if (getIntent()!=null&&getIntent().hasExtra(permissionsExtra)) {
            // PermissionX shows the system prompts and calls back once with the granted and denied
            // lists.
            PermissionX.init(this)
                    .permissions(getIntent().getStringArrayListExtra(permissionsExtra))
                    .request((success,granted,denied)->{
                        onPermissionResult(success,granted,denied);
                    });

        }

        currentActivity = new WeakReference<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared unconditionally, even when a newer instance has already replaced the reference.
        currentActivity=null;
    }
}
