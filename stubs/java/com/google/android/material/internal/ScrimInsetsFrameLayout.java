package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import n0.q1_2;

/**
 * Stand-in for a merged library's layout that draws a scrim (a) over its insets (b).
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    public Drawable a;
    public Rect b;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    /** Called when the insets change; the insets are kept in b. */
    public void a(q1_2 insets) {
        invalidate();
    }
}
