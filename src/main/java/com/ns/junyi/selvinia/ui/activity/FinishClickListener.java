/*
 * Click listener that calls finish on the activity it was built with, whatever view it is set on.
 */
package com.ns.junyi.selvinia.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's back arrow: closes the screen.
 */
public final class FinishClickListener implements View.OnClickListener {

    public final Activity activity;

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
