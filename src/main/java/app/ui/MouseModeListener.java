package app.ui;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Keeps the two mouse-mode switches exclusive: whatever the changed preference holds, the target
 * switch is set to the opposite. Both branches do the same thing, so mode does not change
 * behaviour.
 */
public final class MouseModeListener implements f1.i_2 {
    public final int mode;
    public final Object target;

    public MouseModeListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean f(final Preference preference) {
        final Preference target = (Preference)this.target;
        switch (this.mode) {
            default: {
                final boolean enabled = ((SwitchPreferenceCompat)target).s();
                final boolean booleanValue = (boolean) preference.b();
                ((SwitchPreferenceCompat)target).c(!booleanValue);
                ((SwitchPreferenceCompat)target).B(booleanValue);
                // Returns the target's state from before the change, and this becomes the
                // listener's result.
                return enabled;
            }
            case 0: {
                final boolean enabled2 = ((SwitchPreferenceCompat)target).s();
                final boolean booleanValue2 = (boolean) preference.b();
                ((SwitchPreferenceCompat)target).c(!booleanValue2);
                ((SwitchPreferenceCompat)target).B(booleanValue2);
                return enabled2;
            }
        }
    }
}
