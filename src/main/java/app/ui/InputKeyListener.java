package app.ui;

import android.view.KeyEvent;
import android.view.View;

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
        // Only key downs with an empty box are handled. Key ups, and every key while the box holds
        // text, go on to the box, so Backspace edits typed text.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || this.fragment.editInput.getText().length() > 0) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // 0x2A is the HID Backspace usage.
            press((byte) 0x2A);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // 0x28 is the HID Enter usage.
            press((byte) 0x28);
            return true;
        }
        return false;
    }

    /** A press and a release of the key, with the modifiers held on the panel. */
    private void press(byte key) {
        // Two reports, key down then key up; without the second the host sees the key held.
        this.fragment.pressedKeys.add(Byte.valueOf(key));
        this.fragment.sendKeyboardState();
        this.fragment.pressedKeys.remove(Byte.valueOf(key));
        this.fragment.sendKeyboardState();
    }
}
