package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for a merged library's navigation view.
 */
public class NavigationView extends FrameLayout {
    /**
     * Material's NavigationView extends ScrimInsetsFrameLayout; this stub is a plain FrameLayout.
     */
    public NavigationView(Context context) {
        super(context);
    }
}
