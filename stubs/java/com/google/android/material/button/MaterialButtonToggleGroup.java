package com.google.android.material.button;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for a merged library's group of toggle buttons.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    public MaterialButtonToggleGroup(Context context) {
        super(context);
    }
}
