package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.ns.junyi.selvinia.MainActivity;

/**
 * Key listener of the key panel's input box: with the box empty, Backspace and Enter are sent to
 * the computer as their HID keys; other keys go to the box.
 */
public final class InputKeyListener implements View.OnKeyListener {
    public final KeyboardFragment fragment;

    public InputKeyListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || this.fragment.editInput.getText().length() > 0) {
            return false;
        }
        MainActivity activity = (MainActivity) this.fragment.requireActivity();
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            activity.sendKey((byte) 0x2A);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.sendKey((byte) 0x28);
            return true;
        }
        return false;
    }
}
