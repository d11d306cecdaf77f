/*
 * Holds a modifier key for as long as its button is touched. On down, it adds the key byte to
 * modifierKeys, selects the button, sends the keyboard state and tints the button red. On up or
 * cancel, it undoes each step and restores purple_500.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.HashSet;

import app.selvinia.handlers.ColorRes;

public final class KeyTouchListener implements View.OnTouchListener {
    public final KeyboardFragment fragment;
    public final Button button;
    public final byte key;

    public KeyTouchListener(KeyboardFragment keyboardFragment, Button button, byte key) {
        this.fragment = keyboardFragment;
        this.button = button;
        this.key = key;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardFragment keyboardFragment = this.fragment;
        int action = motionEvent.getAction();
        HashSet modifierKeys = keyboardFragment.modifierKeys;
        // Events other than down, up and cancel, such as moves, return false, so they are not
        // consumed here.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return false;
            }
            button.setSelected(false);
            // modifierKeys is a set, so a repeated down adds nothing and removing an absent key
            // does nothing.
            modifierKeys.remove(Byte.valueOf(key));
            // The state is sent after the removal, so the report no longer includes this key.
            keyboardFragment.sendKeyboardState();
            button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
            return true;
        }
        button.setSelected(true);
        modifierKeys.add(Byte.valueOf(key));
        keyboardFragment.sendKeyboardState();
        button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(android.R.color.holo_red_light, null));
        return true;
    }
}
