package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

/**
 * Stand-in for a merged library's floating action button; setViewBackground sets its background.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public static void setViewBackground(FloatingActionButton button, Drawable drawable) {
        button.setBackground(drawable);
    }
}
