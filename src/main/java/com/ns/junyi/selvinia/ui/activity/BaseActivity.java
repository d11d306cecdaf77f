/*
 * Shared base for the app's screens. A subclass sets its layout and then passes the layout's
 * toolbar to setupToolbar. That method installs the toolbar as the support action bar and clears
 * its display options. When asked, it also turns on an up arrow whose taps go to a
 * FinishClickListener. Last, it titles the toolbar from the subclass's getTitleResId.
 */
package com.ns.junyi.selvinia.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Zero clears every action-bar display option; setupToolbar then re-enables only home-as-up,
     * and only when asked.
     */
    public static final int NO_FLAGS = 0;
    public boolean pending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract int getTitleResId();

    public final void setupToolbar(Toolbar toolbar, boolean showBackEnabled) {
        // A layout with no toolbar id yields null here, and the screen then gets no action bar and
        // no title.
        if (toolbar == null) {
            return;
        }
        // Must run before getSupportActionBar() is read, so the action bar returned below wraps this toolbar.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayOptions(NO_FLAGS);
            supportActionBar.setDisplayHomeAsUpEnabled(showBackEnabled);
            supportActionBar.setHomeButtonEnabled(showBackEnabled);
        }
        if (showBackEnabled) {
            toolbar.setNavigationOnClickListener(new FinishClickListener(this));
        }
        // The title is set on the toolbar itself, after the action-bar setup, from the resource id
        // each subclass returns.
        toolbar.setTitle(getTitleResId());
    }
}
