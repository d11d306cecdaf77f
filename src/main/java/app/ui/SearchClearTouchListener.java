/*
 * Touch handler shared by two fragments, chosen by mode. Mode 0 clears a ConnectFragment's search
 * field when a finger is lifted over its right-hand drawable. Any other mode, on release, posts
 * InputRunnable mode 1 so a KeyboardFragment's cursor moves to the text end. Only an actual clear
 * consumes the event.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class SearchClearTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Fragment fragment;

    public SearchClearTouchListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0: {
                ConnectFragment connectFragment = (ConnectFragment) this.fragment;
                // Clearing happens on release, not on press.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A touch on the right-hand drawable clears the search text
                    Drawable drawable = connectFragment.searchInput.getCompoundDrawables()[2];
                    // Index 2 of getCompoundDrawables is the right-hand drawable. Screen X is
                    // compared with the field's right edge minus the drawable width. For example,
                    // with a right edge of 1000 and a 60-wide drawable, a release at raw X 940 or
                    // more clears the text.
                    if (drawable != null && drawable.getBounds().width() > 0 && motionEvent.getRawX() >= connectFragment.searchInput.getRight() - drawable.getBounds().width()) {
                        connectFragment.searchInput.setText("");
                        return true;
                    }
                }
                // Returning false lets the EditText handle the touch normally, including presses
                // that do not clear.
                return false;
            }
            default: {
                KeyboardFragment keyboardFragment = (KeyboardFragment) this.fragment;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Posting runs after the EditText has handled this release, so the cursor ends
                    // up at the end of the text rather than where the finger lifted.
                    keyboardFragment.editInput.post(new InputRunnable(keyboardFragment, 1));
                }
                return false;
            }
        }
    }
}
