package app.selvinia.handlers;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public final class ContextConfig {

    public final Context context;
    public final String[] permissions;
    public final TitleProvider listener;

    /**
     * The context must be an Activity: the answer to the request reaches its
     * onRequestPermissionsResult.
     */
    public ContextConfig(Context context, String[] strings, TitleProvider listener) {
        this.context = context;
        this.permissions = strings;
        this.listener = listener;
    }

    /**
     * Asks for all the permissions at once with request code 1.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions((Activity) this.context, this.permissions, 1);
    }
}
