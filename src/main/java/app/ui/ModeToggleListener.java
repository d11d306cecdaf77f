/*
 * Keeps the auto-confirm box in step with this switch and relabels the voice box. Checked turns
 * auto-confirm on and sets the label 延迟; unchecked turns it off and sets 语音.
 */
package app.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

public final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyboardFragment fragment;

    public ModeToggleListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyboardFragment keyboardFragment = this.fragment;
        CompoundButton autoConfirmBox = keyboardFragment.autoConfirmBox;
        String label = "语音";
        if (isChecked) {
            autoConfirmBox.setChecked(true);
            label = "延迟";
        } else {
            autoConfirmBox.setChecked(false);
        }
        keyboardFragment.voiceBox.setText(label);
    }
}
