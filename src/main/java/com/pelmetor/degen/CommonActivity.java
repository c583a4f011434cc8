/*
 * Displays a titled text page from string resources with a back button. The user agreement is
 * shown here, and FailActivity reuses showDocument for the privacy policy.
 */
package com.pelmetor.degen;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bashfu.degen.R;

/**
 * Shows the user agreement.
 */
public class CommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument(this, R.string.user_agreement_title, R.string.user_agreement_body);
    }

    /**
     * setContentView must run first because activity_document supplies tv_title, tv_body and
     * iv_back. Back simply finishes the activity.
     */
    static void showDocument(AppCompatActivity activity, int titleRes, int bodyRes) {
        activity.setContentView(R.layout.activity_document);
        ((TextView) activity.findViewById(R.id.tv_title)).setText(titleRes);
        ((TextView) activity.findViewById(R.id.tv_body)).setText(bodyRes);
        activity.findViewById(R.id.iv_back).setOnClickListener(v -> activity.finish());
    }
}
