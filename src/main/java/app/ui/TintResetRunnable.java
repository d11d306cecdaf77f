package app.ui;

import android.widget.Button;

import app.selvinia.handlers.ColorRes;

/**
 * Delayed tint change. Mode 0 turns red only if the press has not moved within the delay. Any
 * other mode restores purple_500.
 */
public final class TintResetRunnable implements Runnable {
    public final int mode;
    public final KeyboardFragment fragment;
    public final Button button;

    public TintResetRunnable(KeyboardFragment keyboardFragment, Button button, int mode) {
        this.mode = mode;
        this.fragment = keyboardFragment;
        this.button = button;
    }

    @Override
    public final void run() {
        KeyboardFragment keyboardFragment = this.fragment;
        switch (this.mode) {
            case 0:
                if (!keyboardFragment.moved) {
                    button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(android.R.color.holo_red_light, null));
                }
                break;
            default: {
                button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
                break;
            }
        }
    }
}
