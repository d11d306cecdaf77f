package app.selvinia.handlers;

import com.ns.junyi.selvinia.MainActivity;

/**
 * Holds a reference to the main activity.
 */
public final class ActivityRef {

    public final MainActivity activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}
