/*
 * Settings screen that sets up its toolbar and then puts a SettingsFragment into the fl_preference
 * container in one fragment transaction.
 */
package com.ns.junyi.selvinia.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.selvinia.handlers.IdRes;
import app.selvinia.handlers.LayoutRes;
import app.selvinia.handlers.StringRes;
import app.ui.SettingsFragment;

public class SettingsActivity extends BaseActivity {

    public final SettingsFragment settingsFragment = new SettingsFragment();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_settings);
        setupToolbar(findViewById(IdRes.toolbar), true);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Unlike add, replace first removes any fragment already in the container, such as one the
        // fragment manager restored after recreation, so the settings appear only once.
        fragmentTransaction.replace(IdRes.fl_preference, settingsFragment);
        // commit schedules the transaction, so the fragment attaches later rather than inside this
        // call.
        fragmentTransaction.commit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int getTitleResId() {
        return StringRes.activity_setting_title;
    }
}
