package com.google.android.material.shadow;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for a merged library's delegate through which a shadow sets its view's background.
 */
public interface ShadowViewDelegate {
    void setBackgroundDrawable(Drawable drawable);
}
