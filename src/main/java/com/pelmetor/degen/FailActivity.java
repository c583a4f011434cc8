/*
 * Shows the privacy policy through CommonActivity.showDocument, so its layout, title, body and
 * back button behave exactly like the user agreement page.
 */
package com.pelmetor.degen;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bashfu.degen.R;

/**
 * Shows the privacy policy.
 */
public class FailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonActivity.showDocument(this, R.string.privacy_policy_title, R.string.privacy_policy_body);
    }
}
