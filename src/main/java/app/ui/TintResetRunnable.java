package app.ui;

import android.widget.Button;

import java.util.regex.Pattern;

import app.selvinia.handlers.ColorRes;

/**
 * Delayed tint change. Mode 0 turns red only if no drag has set sending within the delay. Any
 * other mode restores purple_500.
 */
public final class TintResetRunnable implements Runnable {
    public final int mode;
    public final KeyboardFragment fragment;
    public final Button button;

    public TintResetRunnable(KeyboardFragment keyboardFragment, Button button, int i) {
        this.mode = i;
        this.fragment = keyboardFragment;
        this.button = button;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        Button button = this.button;
        KeyboardFragment keyboardFragment = this.fragment;
        switch (i) {
            case 0:
                if (!keyboardFragment.sending) {
                    button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(android.R.color.holo_red_light, null));
                }
                break;
            default: {
                Pattern pattern = KeyboardFragment.CHINESE_PATTERN;
                button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
                break;
            }
        }
    }
}
