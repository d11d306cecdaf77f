/*
 * Dialog click listener that ignores the dialog and the pressed button and does nothing.
 */
package app.selvinia.handlers;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public EmptyDialogClickListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
