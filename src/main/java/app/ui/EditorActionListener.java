/*
 * Consumes every editor action from the keyboard fragment's input by returning true, so the
 * default handling for the action does not run. The text it reads is not used.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final KeyboardFragment fragment;

    public EditorActionListener(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The text is read, but the action is only consumed
        this.fragment.editInput.getText().toString();
        return true;
    }
}
