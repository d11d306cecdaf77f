package app.selvinia.handlers;

import androidx.fragment.app.FragmentManager;

import com.ns.junyi.selvinia.MainActivity;

/**
 * Keeps the main activity's hasBackStackEntry in step with the back stack: true while an entry
 * stands above the main screen's own.
 */
public final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {

    public final MainActivity activity;

    public BackStackChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The main screen's own entry counts as one, so a count of 1 gives false and 2 gives true.
        this.activity.hasBackStackEntry =
                this.activity.getSupportFragmentManager().getBackStackEntryCount() > 1;
    }
}
