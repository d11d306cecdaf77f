package app.ui;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

/**
 * Keeps the two mouse-mode switches exclusive: whatever the changed preference holds, the target
 * switch is set to the opposite. Both branches do the same thing, so mode does not change
 * behaviour.
 */
public final class MouseModeListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final Object target;

    public MouseModeListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final Preference target = (Preference)this.target;
        switch (this.mode) {
            default: {
                final boolean enabled = ((SwitchPreferenceCompat)target).isChecked();
                final boolean booleanValue = ((SwitchPreferenceCompat) preference).isChecked();
                ((SwitchPreferenceCompat)target).setChecked(!booleanValue);
                ((SwitchPreferenceCompat)target).setEnabled(booleanValue);
                // Returns the target's state from before the change, and this becomes the
                // listener's result.
                return enabled;
            }
            case 0: {
                final boolean enabled2 = ((SwitchPreferenceCompat)target).isChecked();
                final boolean booleanValue2 = ((SwitchPreferenceCompat) preference).isChecked();
                ((SwitchPreferenceCompat)target).setChecked(!booleanValue2);
                ((SwitchPreferenceCompat)target).setEnabled(booleanValue2);
                return enabled2;
            }
        }
    }
}
