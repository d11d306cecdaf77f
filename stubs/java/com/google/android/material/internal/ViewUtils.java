package com.google.android.material.internal;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for a merged library's view helpers: an insets listener that also gets the view's
 * initial padding, and that padding relative to the layout direction.
 */
public final class ViewUtils {

    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding);
    }

    public static final class RelativePadding {
        public int start;
        public int top;
        public int end;
        public int bottom;
    }
}
