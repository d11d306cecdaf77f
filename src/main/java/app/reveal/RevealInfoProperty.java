/*
 * Animatable Property named "circularReveal" that reads and writes a CircularRevealWidget's
 * RevealInfo. A target that does not implement the interface throws ClassCastException.
 */
package app.reveal;

import android.util.Property;

import androidx.annotation.NonNull;

/** Provides a property for {@link RevealInfo}. */
public final class RevealInfoProperty extends Property {

    public static final RevealInfoProperty CIRCULAR_REVEAL_PROPERTY =
            new RevealInfoProperty();

    public RevealInfoProperty() {
        super(RevealInfo.class, "circularReveal");
    }

    @Override
    public Object get(@NonNull Object object) {
        CircularRevealWidget revealInfoView = (CircularRevealWidget) object;
        return revealInfoView.getRevealInfo();
    }

    @Override
    public void set(@NonNull Object object, Object value) {
        CircularRevealWidget revealInfoView = (CircularRevealWidget) object;
        // A null value is passed through and clears the reveal.
        revealInfoView.setRevealInfo((RevealInfo) value);
    }
}
