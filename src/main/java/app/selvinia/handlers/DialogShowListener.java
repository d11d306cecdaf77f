/*
 * When the dialog is shown, replaces its positive button's click handling with a
 * ConnectClickListener built from the dialog and type 3.
 */
package app.selvinia.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.ui.ConnectClickListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public DialogShowListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton only returns the button once the dialog is shown. Setting the button's own
        // listener means a tap no longer closes the dialog by itself.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).
                setOnClickListener(new ConnectClickListener(this.dialog, 3));
    }
}
