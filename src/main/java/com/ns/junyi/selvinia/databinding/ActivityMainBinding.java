/*
 * Inflates activity_main and keeps its root view for getRoot; the private constructor makes
 * inflate the only way to get a binding.
 */
package com.ns.junyi.selvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.ns.junyi.selvinia.R;

/**
 * View binding of activity_main.
 */
public final class ActivityMainBinding {

    private final View rootView;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // A null parent and a false attach flag leave the root unattached.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
