package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.HashSet;

import app.selvinia.handlers.ColorRes;

/**
 * One key's touch handler. With tapOnRelease true, lifting sends a full tap unless a drag of 1 px
 * or more began. With tapOnRelease false, the key is held while the finger is down.
 */
public final class PressTouchListener implements View.OnTouchListener {
    public final KeyboardFragment fragment;
    public final boolean tapOnRelease;
    public final Button button;
    public final byte key;

    public PressTouchListener(KeyboardFragment keyboardFragment, boolean tapOnRelease, Button button, byte key) {
        this.fragment = keyboardFragment;
        this.tapOnRelease = tapOnRelease;
        this.button = button;
        this.key = key;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardFragment keyboardFragment = this.fragment;
        int action = motionEvent.getAction();
        HashSet pressedKeys = keyboardFragment.pressedKeys;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // pressX holds the X of the down event. Moving at least 1 px from it
                    // cancels the tap and restores the normal tint.
                    if (tapOnRelease && !keyboardFragment.moved && Math.abs(motionEvent.getX() - keyboardFragment.pressX) >= 1.0f) {
                        keyboardFragment.moved = true;
                        button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
                    }
                    return true;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
            }
            // Up and cancel both reach here, so a cancelled touch without drag still sends the
            // tap.
            if (tapOnRelease) {
                // A tap without movement sends a full press and release
                if (!keyboardFragment.moved) {
                    button.setSelected(true);
                    // Byte.valueOf keys the set by value, so add and remove match. The two sends
                    // give a key-down state, then a key-up state.
                    pressedKeys.add(Byte.valueOf(key));
                    keyboardFragment.sendKeyboardState();
                    button.setSelected(false);
                    pressedKeys.remove(Byte.valueOf(key));
                    keyboardFragment.sendKeyboardState();
                }
                // 70 ms after release the tint goes back to purple_500. This follows the red shown
                // 70 ms after the press.
                button.postDelayed(new TintResetRunnable(keyboardFragment, button, 1), 70L);
                return true;
            }
            // In hold mode, release removes the key and sends the new state at once.
            button.setSelected(false);
            pressedKeys.remove(Byte.valueOf(key));
            keyboardFragment.sendKeyboardState();
            button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
            return true;
        }
        if (tapOnRelease) {
            keyboardFragment.pressX = motionEvent.getX();
            keyboardFragment.moved = false;
            // The red tint is delayed 70 ms and skipped if a drag starts first.
            button.postDelayed(new TintResetRunnable(keyboardFragment, button, 0), 70L);
            return true;
        }
        button.setSelected(true);
        pressedKeys.add(Byte.valueOf(key));
        keyboardFragment.sendKeyboardState();
        button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(android.R.color.holo_red_light, null));
        return true;
    }
}
