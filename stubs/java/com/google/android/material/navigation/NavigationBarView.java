package com.google.android.material.navigation;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for a merged library's navigation view.
 */
public class NavigationBarView extends FrameLayout {
    /**
     * Material's NavigationBarView is abstract; this stub can be built directly.
     */
    public NavigationBarView(Context context) {
        super(context);
    }
}
