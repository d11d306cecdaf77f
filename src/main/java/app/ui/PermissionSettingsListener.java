package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * "去设置" of a permission dialog: opens this app's page in the system settings. Type 0 is for
 * the Bluetooth scan permission, 1 for location.
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int type;

    public PermissionSettingsListener(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Either type opens the same page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Gives the data "package:<name>", which makes this action open this app's own page.
        // requireContext throws if the fragment is detached.
        intent.setData(Uri.fromParts("package", this.fragment.requireContext().getPackageName(), null));
        this.fragment.startActivity(intent);
    }
}
