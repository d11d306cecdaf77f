package app.reveal;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Interface to provide the data required for performing the reveal effect in a custom view.
 *
 * <p>It provides getter and setter for the current reveal details of the view.
 */
public interface CircularRevealWidget extends CircularRevealContent {
    /**
     * Widgets using CircularRevealHelper must be Views, because it casts its delegate to View.
     * RevealInfoProperty passes the evaluator's shared RevealInfo to setRevealInfo each frame, so
     * implementations must copy it rather than keep the reference.
     */
    void buildCircularRevealCache();

    /**
     * Returns the current reveal details of the view.
     *
     * @return the current reveal details, or null if the view does not currently have a reveal
     *     effect set.
     */
    @Nullable
    RevealInfo getRevealInfo();

    /**
     * Sets the current reveal details of the view.
     *
     * @param revealInfo the {@link RevealInfo} containing the details of the current reveal effect,
     *     or null.
     */
    void setRevealInfo(@Nullable RevealInfo revealInfo);

    void destroyCircularRevealCache();

    /** Returns the scrim color of the reveal effect. */
    @ColorInt
    int getCircularRevealScrimColor();

    /** Sets the scrim color of the reveal effect. */
    void setCircularRevealScrimColor(@ColorInt int color);

    /** Sets the overlay drawable of the reveal effect. */
    void setCircularRevealOverlayDrawable(@Nullable Drawable drawable);
}
