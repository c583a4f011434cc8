/*
 * Shows the user agreement and privacy prompt as a non-cancelable animated dialog with agree and
 * disagree buttons. The base class calls initViews during onCreate, which fills in the title, a
 * notice with two clickable links that each open an activity, and the button handlers. Agreeing
 * closes the dialog, opens HomeActivity, stores an "agree" flag in the "sp_data" preferences and
 * notifies the listener. Disagreeing only closes the dialog and notifies the listener.
 */
package com.pelmetor.degen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;

import com.bashfu.degen.R;

public class ProtocolDialog extends AnimationDialog {

    public interface ProtocolCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * Optional; set through setListener and skipped when null.
     */
    private ProtocolCallback callback;

    public ProtocolDialog(@NonNull Context context) {
        super(context);
    }

    private Runnable retryTask;
    private Runnable dismissTask;
    
    /**
     * Both links draw in colorHex through updateDrawState, so the string must be a color that
     * Color.parseColor accepts, such as "#FF6B6B", or drawing throws IllegalArgumentException.
     */
    private CharSequence buildAgreementText(TextView view, String colorHex) {
        SpannableStringBuilder builder = SpanUtils.with(null).append("欢迎来到喵呜桌面").create();
        builder.append("，为了更好地保护您的隐私和个人信息安全，我们根据国家法律规定拟定")
            .append(SpanUtils.with(view).append("《用户协议》")
            .setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    getContext().startActivity(new Intent(getContext(), CommonActivity.class));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(colorHex));
                }
            }).create())
            .append("和")
            .append(SpanUtils.with(view).append("《隐私政策》")
            .setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    getContext().startActivity(new Intent(getContext(), FailActivity.class));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(colorHex));
                }
            }).create())
            .append("，请您在使用前仔细阅读，请知悉您点击“同意”按钮代表您已同意前述协议及以下约定：\n" +
                    " 1.您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。 \n" +
                    "2. 相应设备权限并不会默认开启，当涉及重要或敏感的设备权限时，我们会在您使用到相应业务功能时，另行弹窗再次征得您的同意后开启；权限开启后，您还可以随时诵讨设备设置关闭权限；你不同意开启权限，将不会影响其他非相关业务功能的正常使用。" +
                    "针对个人敏感信息，我们会单独征得您的同意后进行处理。");
        return builder;
    }

    private void setupTexts() {
        TextView descView = findViewById(R.id.tv_desc);
        ((TextView) findViewById(R.id.tv_title)).setText("温馨提示");
        TextView agreementView = findViewById(R.id.tv_detail);
        agreementView.setText(buildAgreementText(agreementView, "#FF6B6B"));
        descView.setText("如您同意，请点击“同意”开始接受我们的服务。");
    }

    private void onAgreeClicked(View view) {
        // dismissNow closes without the exit animation, so HomeActivity starts right away.
        dismissNow();
        getContext().startActivity(new Intent(getContext(), HomeActivity.class));
        // apply writes the flag in the background, but later reads through these preferences see
        // the new value at once.
        getContext().getSharedPreferences("sp_data", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("agree", true)
            .apply();
        if (callback != null)
            callback.onAgree();
    }

    private void onDisagreeClicked(View view) {
        dismissNow();
        if (callback != null) {
            callback.onDisagree();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        // The base override also turns off closing by outside tap, so only the two buttons close
        // the dialog.
        setCancelable(false);
        setupTexts();
        findViewById(R.id.agree).setOnClickListener(this::onAgreeClicked);
        findViewById(R.id.disagree).setOnClickListener(this::onDisagreeClicked);
    }

    public void setListener(ProtocolCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.protocol_dialog;
    }
}
