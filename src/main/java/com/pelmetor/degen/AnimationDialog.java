/*
 * Base class for full-screen dialogs that play an enter animation on their content when shown and
 * an exit animation before they close. The constructor builds both animations through overridable
 * factory methods and makes the end of the exit animation call dismissImmediately. dismiss() is
 * redirected to start that animation, and both the back-press cancel and taps on the background go
 * through cancel to dismiss, so normal closes animate. dismissImmediately and dismissNow close at
 * once. Subclasses supply the layout and initViews, which onCreate calls last.
 */
package com.pelmetor.degen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import lib.widget.anim.DialogAnimations;

import com.bashfu.degen.R;

public abstract class AnimationDialog extends AppCompatDialog {

    /**
     * Mirrors the framework flag so the background click handler can check it; the setter
     * overrides below keep it in sync.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    @Nullable
    private AnimationSet showAnimation;
    @Nullable
    private AnimationSet hideAnimation;
    /**
     * The window's android.R.id.content container, found in onCreate. It is null before then,
     * which makes dismiss close without animating.
     */
    public ViewGroup contentView;

    public AnimationDialog(@NonNull Context context) {
        this(context, R.style.common_animation_dialog);
    }

    /**
     * 隐藏对话框
     *
     * @see AppCompatDialog#dismiss()
     */
    private void startHideAnimation() {

        if (contentView != null && hideAnimation != null) {
            //如果隐藏动画存在，则播放隐藏动画
            contentView.startAnimation(hideAnimation);
        } else {
            //如果隐藏动画不存在，直接关闭
            dismissImmediately();
        }
    }

    private void setupHideAnimationListener() {
        // With no exit animation there is nothing to wait for, and startHideAnimation closes
        // directly instead.
        if (hideAnimation != null) {
            //设置隐藏动画的监听
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //隐藏动画播放完毕，通知dialog关闭
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissImmediately();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * 开始动画
     * 在@link {@link #onStart()}中调用，确保在show()以后触发
     *
     * @see AppCompatDialog#show()
     */
    private void startShowAnimation() {
        //在dialog show以后播放显示动画
        if (contentView != null) {
            //开始播放显示动画
            if (showAnimation != null) {
                contentView.startAnimation(showAnimation);
            }
        }
    }

    /**
     * 关闭对话框，无动画
     * 动画播放完毕且对话框关闭的情况下调用此方法
     *
     * @see #hideAnimation
     */
    public void dismissImmediately() {
        // Calls the framework dismiss, bypassing the animated override in this class.
        super.dismiss();
    }

    public void dismissNow() {
        dismissImmediately();
    }

    /**
     * 显示动画
     */
    @Nullable
    public AnimationSet createShowAnimation() {
        // Called from the constructor, so an override runs before any subclass fields are
        // initialised and cannot depend on them.
        return DialogAnimations.enter(getContext());
    }

    /**
     * 隐藏动画
     */
    @Nullable
    public AnimationSet createHideAnimation() {
        return DialogAnimations.exit(getContext());
    }

    /**
     * 设置对话框布局文件
     *
     * @return 布局id
     */
    public abstract int getLayoutResId();

    /**
     * 初始化dialog内容控件
     */
    public abstract void initViews();

    @Override
    public void dismiss() {
        //关闭前播放隐藏动画
        startHideAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置布局
        setContentView(getLayoutResId());

        //设置全屏，去除内边距
        if (getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            //内容全屏
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //输入法弹出时调整布局
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //获取屏幕内容view
            contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            //去除padding
            contentView.setPadding(0, 0, 0, 0);
            //设置子view的点击事件，避免穿透
            for (int i = 0; i < contentView.getChildCount(); i++) {
                contentView.getChildAt(i).setClickable(true);
            }
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击背景屏,当设置可以取消时取消对话框
                    if (cancelable && canceledOnTouchOutside) {
                        if (isShowing()) {
                            cancel();
                        }
                    }
                }
            });
        }

        super.onCreate(savedInstanceState);

        //设置可以取消
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        //设置取消监听，保证返回键时触发隐藏动画
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        // Runs last so the layout is inflated and the window configured before the subclass looks
        // up its views.
        initViews();
    }

    @Override
    public void onStart() {
        // onStart runs once the dialog is shown, so the content view is attached when the enter
        // animation starts.
        super.onStart();
        //在显示后播放显示动画
        startShowAnimation();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        // Turning cancel off also turns off outside taps, but turning cancel back on does not
        // restore them.
        if (!cancelable) {
            //不可取消时不可点击外部取消
            canceledOnTouchOutside = false;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.canceledOnTouchOutside = cancel;
    }

    public AnimationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //构建动画
        showAnimation = createShowAnimation();
        hideAnimation = createHideAnimation();

        setupHideAnimationListener();
    }
}
