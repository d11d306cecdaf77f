package app.selvinia.handlers;

import androidx.fragment.app.FragmentManager;

import com.ns.junyi.selvinia.MainActivity;

/**
 * Holds a reference to the main activity and keeps its hasBackStackEntry in step with the back
 * stack: true while an entry stands above the main screen's own.
 */
public final class ActivityRef implements FragmentManager.OnBackStackChangedListener {

    public final MainActivity activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        this.activity.hasBackStackEntry =
                this.activity.getSupportFragmentManager().getBackStackEntryCount() > 1;
    }
}
