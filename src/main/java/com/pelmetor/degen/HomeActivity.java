/*
 * Gates the home screen on a consent flag from the "sp_data" preferences, then swaps one fragment
 * into fl_content per tab. Each tab click builds a new fragment and marks only that tab as
 * selected.
 */
package com.pelmetor.degen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bashfu.degen.R;
import com.kk.garden.ui.Unity3dListFragment;

import cn.dallanor.widget.WidgetFragment;

/**
 * The launcher. On a first run it asks for consent (ProtocolDialog); afterwards it shows the relax and gravity
 * wallpaper lists and the widget gallery, switched by three tabs.
 */
public class HomeActivity extends AppCompatActivity {

    private final int[] tabIds = {R.id.tab_relax, R.id.tab_gravity, R.id.tab_widget};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // While "agree" is absent or false, the dialog is shown and either answer finishes this
        // activity. Because of the early return, the tabs are never wired on such a run.
        if (!getSharedPreferences("sp_data", Context.MODE_PRIVATE).getBoolean("agree", false)) {
            ProtocolDialog dialog = new ProtocolDialog(this);
            dialog.setListener(new ProtocolDialog.ProtocolCallback() {
                @Override
                public void onAgree() {
                    finish();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
            dialog.show();
            return;
        }
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this::selectTab);
        }
        // On recreation the fragment manager restores the fragment already in fl_content, so
        // picking a tab again would replace it.
        if (savedInstanceState == null) {
            selectTab(findViewById(R.id.tab_relax));
        }
    }

    /**
     * Relax maps to Unity3dListFragment.newInstance(11), gravity to 12, and any other id to
     * WidgetFragment. Clicking the current tab again replaces its fragment with a fresh one.
     */
    private void selectTab(View tab) {
        Fragment fragment;
        if (tab.getId() == R.id.tab_relax) {
            fragment = Unity3dListFragment.newInstance(11);
        } else if (tab.getId() == R.id.tab_gravity) {
            fragment = Unity3dListFragment.newInstance(12);
        } else {
            fragment = new WidgetFragment();
        }
        for (int id : tabIds) {
            findViewById(id).setSelected(id == tab.getId());
        }
        // commit is asynchronous; the new fragment is attached on a later turn of the main loop.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
