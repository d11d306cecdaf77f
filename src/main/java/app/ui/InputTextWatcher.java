/*
 * Turns bursts of typing into single sends. The same object is the box's TextWatcher and also the
 * Runnable it posts on the fragment's handler, and the fragment's pendingRunnable field records
 * that post so the next change can cancel it. The other two watcher callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the key panel's input box: once typing pauses for autoSendDelay ms, the text after
 * lastSentPosition is sent, then the box is cleared. Each change posts the send anew.
 */
public final class InputTextWatcher implements TextWatcher, Runnable {
    public final KeyboardFragment fragment;

    public InputTextWatcher(KeyboardFragment keyboardFragment) {
        this.fragment = keyboardFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        KeyboardFragment keyboardFragment = this.fragment;
        // Cancelling the earlier post restarts the wait, so a send happens only after
        // autoSendDelay ms with no change.
        if (keyboardFragment.pendingRunnable != null) {
            keyboardFragment.handler.removeCallbacks(keyboardFragment.pendingRunnable);
        }
        keyboardFragment.pendingRunnable = this;
        keyboardFragment.handler.postDelayed(this, keyboardFragment.autoSendDelay);
    }

    @Override
    public void run() {
        KeyboardFragment keyboardFragment = this.fragment;
        String text = keyboardFragment.editInput.getText().toString();
        // Example: with lastSentPosition 3 and text "hello", "lo" is sent and the position becomes
        // 5; text of equal or shorter length sends nothing.
        if (text.length() > keyboardFragment.lastSentPosition) {
            KeyboardFragment.sendEditText(keyboardFragment, text.substring(keyboardFragment.lastSentPosition));
            keyboardFragment.lastSentPosition = text.length();
            KeyboardFragment.resetInputPosition(keyboardFragment);
        }
    }
}
