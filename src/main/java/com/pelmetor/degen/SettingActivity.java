/*
 * Settings screen with a back button and two rows that open the text pages.
 */
package com.pelmetor.degen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bashfu.degen.R;

/**
 * The settings page ("mm.action.MAIN_SETTING"): links to the user agreement and the privacy policy.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // CommonActivity carries the user agreement and FailActivity the privacy policy. Both are
        // opened with plain explicit intents with no extras.
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> startActivity(new Intent(this, CommonActivity.class)));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> startActivity(new Intent(this, FailActivity.class)));
    }
}
