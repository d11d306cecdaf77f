package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.HashSet;
import java.util.regex.Pattern;

import app.selvinia.handlers.ColorRes;

/**
 * One key's touch handler. With pressed true, lifting sends a full tap unless a drag of 1 px or
 * more began. With pressed false, the key is held while the finger is down.
 */
public final class PressTouchListener implements View.OnTouchListener {
    public final KeyboardFragment fragment;
    public final boolean pressed;
    public final Button button;
    public final byte key;

    public PressTouchListener(KeyboardFragment keyboardFragment, boolean z, Button button, byte b) {
        this.fragment = keyboardFragment;
        this.pressed = z;
        this.button = button;
        this.key = b;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardFragment keyboardFragment = this.fragment;
        Pattern pattern = KeyboardFragment.CHINESE_PATTERN;
        keyboardFragment.getClass();
        int action = motionEvent.getAction();
        HashSet hashSet = keyboardFragment.pressedKeys;
        boolean z = this.pressed;
        Button button = this.button;
        byte b = this.key;
        // Actions are 0 down, 1 up, 2 move and 3 cancel.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // sensitivity holds the X of the down event. Moving at least 1 px from it
                    // cancels the tap and restores the normal tint.
                    if (z && !keyboardFragment.sending && Math.abs(motionEvent.getX() - keyboardFragment.sensitivity) >= 1.0f) {
                        keyboardFragment.sending = true;
                        button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
                    }
                    return true;
                }
                if (action != 3) {
                    return false;
                }
            }
            // Up and cancel both reach here, so a cancelled touch without drag still sends the
            // tap.
            if (z) {
                // A tap without movement sends a full press and release
                if (!keyboardFragment.sending) {
                    button.setSelected(true);
                    // Byte.valueOf keys the set by value, so add and remove match. The two sends
                    // give a key-down state, then a key-up state.
                    hashSet.add(Byte.valueOf(b));
                    keyboardFragment.sendKeyboardState();
                    button.setSelected(false);
                    hashSet.remove(Byte.valueOf(b));
                    keyboardFragment.sendKeyboardState();
                }
                // 70 ms after release the tint goes back to purple_500. This follows the red shown
                // 70 ms after the press.
                button.postDelayed(new TintResetRunnable(keyboardFragment, button, 1), 70L);
                return true;
            }
            // In hold mode, release removes the key and sends the new state at once.
            button.setSelected(false);
            hashSet.remove(Byte.valueOf(b));
            keyboardFragment.sendKeyboardState();
            button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
            return true;
        }
        if (z) {
            keyboardFragment.sensitivity = motionEvent.getX();
            keyboardFragment.sending = false;
            // The red tint is delayed 70 ms and skipped if a drag starts first.
            button.postDelayed(new TintResetRunnable(keyboardFragment, button, 0), 70L);
            return true;
        }
        button.setSelected(true);
        hashSet.add(Byte.valueOf(b));
        keyboardFragment.sendKeyboardState();
        button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(android.R.color.holo_red_light, null));
        return true;
    }
}
