/*
 * Inflates the reading layout and gives the back, close and rules buttons listeners that hold this
 * activity. It then makes sure exactly one ReadFragment sits in the fragment container, and keeps
 * it in a public field.
 */
package com.lordara.readsdk.read;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lordara.readsdk.R;

import read.ui.BackClickListener;
import read.ui.CloseClickListener;
import read.ui.ErrorDialogClickListener;
import read.ui.ReadFragment;

/**
 * The reading screen: a title bar over ReadFragment, which gets this activity's "url" and "user"
 * extras as its arguments.
 */
public class ReadActivity extends FragmentActivity {

    public ReadFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readsdk_activity_read);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.btn_rules).setOnClickListener(new ErrorDialogClickListener(this));
        // When the activity is recreated, for example after rotation, the fragment manager
        // restores the earlier fragment, so it is looked up and reused here; adding a new one
        // would stack a second fragment in the container.
        fragment = (ReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new ReadFragment();
            // Passes the whole extras Bundle on as the fragment's arguments; this is null when the
            // Intent carried no extras.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
