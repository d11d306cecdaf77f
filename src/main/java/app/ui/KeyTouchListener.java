package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.HashSet;
import java.util.regex.Pattern;

import app.selvinia.handlers.ColorRes;

/**
 * Key held while the finger is down. Down adds it to modifierKeys and sends the state. Up or
 * cancel removes it and sends again. Moves are not consumed.
 */
public final class KeyTouchListener implements View.OnTouchListener {
    public final KeyboardFragment fragment;
    public final Button button;
    public final byte key;

    public KeyTouchListener(KeyboardFragment keyboardFragment, Button button, byte b) {
        this.fragment = keyboardFragment;
        this.button = button;
        this.key = b;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardFragment keyboardFragment = this.fragment;
        Pattern pattern = KeyboardFragment.CHINESE_PATTERN;
        keyboardFragment.getClass();
        int action = motionEvent.getAction();
        HashSet hashSet = keyboardFragment.modifierKeys;
        Button button = this.button;
        byte b = this.key;
        if (action != 0) {
            if (action != 1 && action != 3) {
                return false;
            }
            button.setSelected(false);
            hashSet.remove(Byte.valueOf(b));
            keyboardFragment.sendKeyboardState();
            button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(ColorRes.purple_500, null));
            return true;
        }
        button.setSelected(true);
        hashSet.add(Byte.valueOf(b));
        keyboardFragment.sendKeyboardState();
        button.setBackgroundTintList(keyboardFragment.getResources().getColorStateList(android.R.color.holo_red_light, null));
        return true;
    }
}
