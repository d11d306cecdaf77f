package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for a merged library's layout that draws a scrim (insetForeground) over its insets.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    public Drawable insetForeground;
    public Rect insets;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    /** Called when the insets change; the insets are kept in insets. */
    public void onInsetsChanged(WindowInsetsCompat insets) {
        invalidate();
    }
}
