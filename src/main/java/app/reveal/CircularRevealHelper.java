package app.reveal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import util.CommonUtils;

/**
 * Helper class for widgets that implement {@link CircularRevealWidget}.
 *
 * <p>It draws the scrim color over the view and an overlay drawable centered on the reveal
 * center.
 */
public final class CircularRevealHelper {

    public final View view;
    public final CircularRevealContent delegate;

    public final Paint scrimPaint;

    @Nullable
    public RevealInfo revealInfo;
    @Nullable public Drawable overlayDrawable;


    /**
     * delegate must also be a View, or the cast throws ClassCastException. setWillNotDraw(false)
     * keeps the draw pass running, so the scrim and overlay are painted even without a background.
     */
    public CircularRevealHelper(CircularRevealContent delegate) {
        this.delegate = delegate;
        this.view = (View) delegate;
        this.view.setWillNotDraw(false);

        // These objects are created but not kept.
        new Path();
        new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        this.scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Set the color to be clear for the initial state.
        this.scrimPaint.setColor(Color.TRANSPARENT);
    }

    // Public API methods.

    /**
     * Sets the current reveal data for the {@link CircularRevealWidget}, or null if no reveal
     * should be applied.
     *
     * @param revealInfo The current reveal data for the {@link CircularRevealWidget}, or null if no
     *     reveal should be applied.
     */
    public void setRevealInfo(@Nullable RevealInfo revealInfo) {
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            // The caller's object is copied into a held instance rather than kept, since
            // RevealInfoEvaluator hands out the same shared object on every frame.
            if (this.revealInfo == null) {
                this.revealInfo = new RevealInfo(revealInfo);
            } else {
                this.revealInfo.centerX = revealInfo.centerX;
                this.revealInfo.centerY = revealInfo.centerY;
                this.revealInfo.radius = revealInfo.radius;
            }

            // The 0.0001 tolerance absorbs float rounding, so a radius computed to exactly reach
            // the furthest corner still counts as full coverage.
            if (revealInfo.radius + 0.0001F >= CommonUtils.distanceToFurthestCorner(
                    revealInfo.centerX, revealInfo.centerY, view.getWidth(), view.getHeight())) {
                // If the reveal covers the whole view, mark the radius as unbounded so that it
                // keeps covering the view when the view size changes.
                this.revealInfo.radius = Float.MAX_VALUE;
            }
        }

        view.invalidate();
    }

    /**
     * Returns a copy of the current reveal information of the {@link CircularRevealWidget}. If
     * the current reveal is not set, null is returned.
     */
    @Nullable
    public RevealInfo copyRevealInfo() {
        if (revealInfo == null) {
            return null;
        }

        RevealInfo copy = new RevealInfo(revealInfo);

        // Float.MAX_VALUE is turned back into the current corner distance so callers get a finite
        // radius, for example as an animation start value.
        if (copy.radius == Float.MAX_VALUE) {
            copy.radius =
                    CommonUtils.distanceToFurthestCorner(
                            copy.centerX, copy.centerY, view.getWidth(), view.getHeight());
        }
        return copy;
    }

    /** Returns whether the {@link CircularRevealWidget} should assume the appearance is opaque. */
    public boolean isOpaque() {
        boolean delegateOpaque = delegate.isOpaque();
        // While a reveal is partial, content outside the circle is not covered, so the view is
        // reported as not opaque.
        boolean revealInfoComplete = revealInfo == null || revealInfo.radius == Float.MAX_VALUE;
        return delegateOpaque && revealInfoComplete;
    }

    /**
     * Sets the reveal drawable for the {@link CircularRevealWidget}.
     *
     * @param drawable The reveal drawable for the {@link CircularRevealWidget}.
     */
    public void setOverlayDrawable(@Nullable Drawable drawable) {
        overlayDrawable = drawable;
        view.invalidate();
    }

    /**
     * Sets the reveal scrim color for the {@link CircularRevealWidget}. The default value is
     * transparent.
     *
     * @param scrimColor The reveal scrim color for the {@link CircularRevealWidget}.
     */
    public void setScrimColor(@ColorInt int scrimColor) {
        scrimPaint.setColor(scrimColor);
        view.invalidate();
    }

    /**
     * Returns the reveal scrim color for the {@link CircularRevealWidget}.
     *
     * @return The reveal scrim color for the {@link CircularRevealWidget}.
     */
    @ColorInt
    public int getScrimColor() {
        return scrimPaint.getColor();
    }

    /**
     * Draws the wrapped content, then the scrim color and the overlay drawable.
     */
    public void draw(Canvas canvas) {
        boolean revealComplete = revealInfo == null || revealInfo.radius == Float.MAX_VALUE;


        // Draw the wrapped view.
        delegate.draw(canvas);

        // Draw the scrim to composite the color paint on top, but only if there is alpha that means
        // we will see it.
        if (!revealComplete) {
            if (Color.alpha(scrimPaint.getColor()) != 0) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }
        } else {
            if (Color.alpha(scrimPaint.getColor()) != 0) {
                canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
            }
        }

        // The overlay is shifted so its bounds' centre sits on the reveal centre. For example,
        // 40x20 bounds with centre (100, 50) translate by (80, 40). The inverse translate restores
        // the canvas.
        if (overlayDrawable != null && revealInfo != null) {
            Rect overlayBounds = overlayDrawable.getBounds();
            float translateX = revealInfo.centerX - overlayBounds.width() / 2f;
            float translateY = revealInfo.centerY - overlayBounds.height() / 2f;
            canvas.translate(translateX, translateY);
            overlayDrawable.draw(canvas);
            canvas.translate(-translateX, -translateY);
        }
    }

}
