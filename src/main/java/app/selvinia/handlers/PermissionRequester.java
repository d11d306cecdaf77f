package app.selvinia.handlers;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public final class PermissionRequester {

    public final Context context;
    public final String[] permissions;
    public final TitleProvider titleProvider;

    /**
     * The context must be an Activity: the answer to the request reaches its
     * onRequestPermissionsResult.
     */
    public PermissionRequester(Context context, String[] permissions, TitleProvider titleProvider) {
        this.context = context;
        this.permissions = permissions;
        this.titleProvider = titleProvider;
    }

    /**
     * Asks for all the permissions at once with request code 1.
     */
    public void requestPermissions() {
        // The cast throws ClassCastException for a context that is not an Activity. The answer
        // comes back with request code 1, which its handler has to match.
        ActivityCompat.requestPermissions((Activity) this.context, this.permissions, 1);
    }
}
