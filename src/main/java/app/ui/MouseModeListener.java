/*
 * Pairs two switch preferences so that a click on one updates the other. mode picks a branch, but
 * both branches run the same steps, so one listener serves both directions.
 */
package app.ui;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

public final class MouseModeListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final Object target;

    public MouseModeListener(final int mode, final Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * After a click, the target is set opposite to the clicked switch and is enabled only while
     * the clicked switch is on. Turning one off therefore forces the other on and locks it, which
     * keeps one mouse mode selected. Returns the target's state from before the change.
     */
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        final Preference target = (Preference)this.target;
        switch (this.mode) {
            default: {
                final boolean wasChecked = ((SwitchPreferenceCompat)target).isChecked();
                final boolean checked = ((SwitchPreferenceCompat) preference).isChecked();
                ((SwitchPreferenceCompat)target).setChecked(!checked);
                ((SwitchPreferenceCompat)target).setEnabled(checked);
                return wasChecked;
            }
            case 0: {
                final boolean wasChecked = ((SwitchPreferenceCompat)target).isChecked();
                final boolean checked = ((SwitchPreferenceCompat) preference).isChecked();
                ((SwitchPreferenceCompat)target).setChecked(!checked);
                ((SwitchPreferenceCompat)target).setEnabled(checked);
                return wasChecked;
            }
        }
    }
}
