package app.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

public final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyboardFragment fragment;

    public ModeToggleListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        KeyboardFragment keyboardFragment = this.fragment;
        CompoundButton compoundButton2 = keyboardFragment.autoConfirmBox;
        String str = "语音";
        if (z) {
            compoundButton2.setChecked(true);
            str = "延迟";
        } else {
            compoundButton2.setChecked(false);
        }
        keyboardFragment.voiceBox.setText(str);
    }
}
