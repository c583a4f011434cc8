/*
 * Shows a full-screen dialog anchored to the bottom, holding a caller-supplied image, title and
 * description plus a confirm button and a close icon. Confirm reads the CLICK_SETTING_BUTTON_AD
 * flag from the "data" preferences. Both of its branches then start the activity class passed as
 * clazz through ActivityLauncher and dismiss the dialog, while close only dismisses. The
 * constructor's context is kept and reused for that launch.
 */
package cn.dallanor.widget.dialog;

import app.common.util.launch.ActivityLauncher;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.dallanor.widget.R;

public class WidgetBottomDialog <T> extends AppCompatDialog {
    private Context context;
    private TextView tv_btn, tv_title,tv_description;
    private ImageView iv_img, iv_close;
    /**
     * Activity class handed to ActivityLauncher when the user confirms.
     */
    private Class<T> clazz;

    public WidgetBottomDialog(Context context, Class<T> clazz, int resID, String title, String des) {
        super(context, R.style.myDialog);
        // Must come before setContentView; requesting window features after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.clazz = clazz;
        this.context = context;
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Assignment replaces any existing window flags instead of adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // Cutout mode only exists from API 28, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        // Forces the decor to span the full screen width in pixels, even when the theme would
        // narrow it.
        getWindow().getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        // Removes the default decor padding so the content reaches the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_widget_bottom);

        tv_btn = findViewById(R.id.tv_btn);
        tv_title = findViewById(R.id.tv_title);
        tv_description = findViewById(R.id.tv_description);
        iv_img = findViewById(R.id.iv_img);
        iv_close = findViewById(R.id.iv_close);

        // resID must name a valid drawable resource.
        iv_img.setImageResource(resID);
        tv_title.setText(title);
        tv_description.setText(des);

        tv_btn.setOnClickListener(v -> onConfirmClick(context, v));
        iv_close.setOnClickListener(v -> onCloseClick(v));
    }

    private void addWidget() {
        // Launches first, then dismisses.
        ActivityLauncher.start(context, clazz, true);
        dismiss();
    }


    private void onConfirmClick(Context context, View v) {
        // The cast below requires context to be an Activity whenever the flag is false or unset.
        // Both branches end in addWidget.
        if (!context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("CLICK_SETTING_BUTTON_AD", false)) {
            addWidgetFromActivity((Activity) context);
        } else {
            addWidget();
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void addWidgetFromActivity(Activity activity) {
        addWidget();
    }
}
