/*
 * Runs one deferred action on a KeyboardFragment, chosen by mode. Mode 0 copies the Esc button's
 * measured width to the twelve function-key buttons. Modes 1 and 2 both put the cursor at the end
 * of the input text. Any other mode clears the input and resets lastSentPosition. Callers in this
 * code post it to the input view, so it runs after the current touch or focus event.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public final class InputRunnable implements Runnable {
    public final int mode;
    public final KeyboardFragment fragment;

    public InputRunnable(KeyboardFragment keyboardFragment, int mode) {
        this.mode = mode;
        this.fragment = keyboardFragment;
    }

    @Override
    public final void run() {
        KeyboardFragment keyboardFragment = this.fragment;
        switch (this.mode) {
            case 0:
                // Give the function-key buttons the width of the Esc button
                int width = keyboardFragment.escButton.getWidth();
                // Width is 0 until the Esc button has been laid out. In that case nothing changes,
                // and the function keys keep their layout width.
                if (width > 0) {
                    Button[] buttonArr = {keyboardFragment.f1Button, keyboardFragment.f2Button, keyboardFragment.f3Button, keyboardFragment.f4Button, keyboardFragment.f5Button, keyboardFragment.f6Button, keyboardFragment.f7Button, keyboardFragment.f8Button, keyboardFragment.f9Button, keyboardFragment.f10Button, keyboardFragment.f11Button, keyboardFragment.f12Button};
                    for (int index = 0; index < 12; index++) {
                        View view = buttonArr[index];
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.width = width;
                        view.setLayoutParams(layoutParams);
                    }
                    return;
                }
                return;
            case 1:
                keyboardFragment.editInput.setSelection(keyboardFragment.editInput.getText().length());
                return;
            case 2:
                keyboardFragment.editInput.setSelection(keyboardFragment.editInput.getText().length());
                return;
            default:
                // The log records the old length and position before both are reset. For example,
                // 12 characters with position 12 both become 0.
                int length = keyboardFragment.editInput.getText().toString().length();
                int lastSent = keyboardFragment.lastSentPosition;
                Log.d("l", "resetInputPosition: do, text len = " + length + ", mLastSentPosition = " + lastSent);
                keyboardFragment.lastSentPosition = 0;
                keyboardFragment.editInput.setText("");
                return;
        }
    }
}
