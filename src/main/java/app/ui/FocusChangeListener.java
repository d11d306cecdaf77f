package app.ui;

import android.view.View;

import java.util.regex.Pattern;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final KeyboardFragment fragment;

    public FocusChangeListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        KeyboardFragment keyboardFragment = this.fragment;
        if (z) {
            keyboardFragment.editInput.post(new InputRunnable(keyboardFragment, 2));
        } else {
            Pattern pattern = KeyboardFragment.CHINESE_PATTERN;
            keyboardFragment.getClass();
        }
    }
}
