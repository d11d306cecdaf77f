package app.reveal;

import android.graphics.Canvas;

/**
 * CircularRevealHelper.draw calls draw first, so draw must not call back into the helper.
 */
public interface CircularRevealContent {

    /** Draws the content to the canvas. */
    void draw(Canvas canvas);

    /** Returns whether or not the content is opaque. */
    boolean isOpaque();
}
