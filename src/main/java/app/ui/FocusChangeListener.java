/*
 * When the keyboard fragment's input gains focus, posts InputRunnable mode 2 so the cursor moves
 * to the text's end after focus handling finishes.
 */
package app.ui;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final KeyboardFragment fragment;

    public FocusChangeListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        KeyboardFragment keyboardFragment = this.fragment;
        if (hasFocus) {
            keyboardFragment.editInput.post(new InputRunnable(keyboardFragment, 2));
        }
    }
}
