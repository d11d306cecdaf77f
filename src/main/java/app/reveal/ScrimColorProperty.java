/*
 * Animatable Integer Property named "circularRevealScrimColor" over a CircularRevealWidget's scrim
 * color, read and written through the widget's getter and setter.
 */
package app.reveal;

import android.util.Property;

import androidx.annotation.NonNull;

/** Provides a property for a {@link CircularRevealWidget} scrim color. */
public final class ScrimColorProperty extends Property {

    public static final ScrimColorProperty SCRIM_COLOR_PROPERTY =
            new ScrimColorProperty();

    public ScrimColorProperty() {
        super(Integer.class, "circularRevealScrimColor");
    }

    @NonNull

    @Override
    public Object get(@NonNull Object object) {
        CircularRevealWidget revealInfoView = (CircularRevealWidget) object;
        // The int color is autoboxed to Integer.
        return revealInfoView.getCircularRevealScrimColor();
    }

    @Override
    public void set(@NonNull Object object, @NonNull Object value) {
        CircularRevealWidget revealInfoView = (CircularRevealWidget) object;
        // Unboxing means a null value throws NullPointerException.
        revealInfoView.setCircularRevealScrimColor((Integer) value);
    }
}
