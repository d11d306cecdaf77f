/*
 * Runs one of several click actions, chosen by mode. Modes 0 to 2 act on a ConnectFragment: go
 * back, show a help dialog about connecting from the computer, or call MainActivity.connectDevice
 * and then go back. Any other mode dismisses an AlertDialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.ns.junyi.selvinia.MainActivity;

public final class ConnectClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * The type is View.OnCreateContextMenuListener, so it can hold either a Fragment or a Dialog.
     * The mode decides which cast is made, and a mode that does not match the object throws
     * ClassCastException.
     */
    public final View.OnCreateContextMenuListener listener;

    public ConnectClickListener(View.OnCreateContextMenuListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ConnectFragment connectFragment = (ConnectFragment) this.listener;
                connectFragment.requireActivity().onBackPressed();
                return;
            }
            case 1: {
                ConnectFragment connectFragment = (ConnectFragment) this.listener;
                new AlertDialog.Builder(connectFragment.requireContext()).setTitle("电脑连接手机说明").setMessage("建议优先从手机端连接电脑，如果手机连接电脑失败了，请从电脑端连接手机").setPositiveButton("确定", null).show();
                return;
            }
            case 2: {
                ConnectFragment connectFragment = (ConnectFragment) this.listener;
                ((MainActivity) connectFragment.requireActivity()).connectDevice("");
                connectFragment.requireActivity().onBackPressed();
                return;
            }
            default: {
                Dialog dialog = (AlertDialog) this.listener;
                dialog.dismiss();
                return;
            }
        }
    }
}
