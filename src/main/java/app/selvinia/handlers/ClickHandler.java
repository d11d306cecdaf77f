/*
 * Click listener whose action is fixed by the type given at construction. Type 0 shows or hides a
 * KeyboardFragment through the support fragment back stack, and every other type sends one key
 * byte through MainActivity.sendKey.
 */
package app.selvinia.handlers;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ui.KeyboardFragment;

import com.ns.junyi.selvinia.MainActivity;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Set once and never changed. Values 1 to 5 each pick their own byte, and any other value
     * except 0, negative ones included, falls to the default byte 22.
     */
    public final int type;
    public final MainActivity activity;

    public ClickHandler(final MainActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cases 1-6 send the HID key usages for a, x, z, c, v and s
        switch (this.type) {
            case 0:
                // The flag is flipped here before the pop or commit runs. BackStackChangeListener
                // then writes it again from the entry count once the stack has actually changed.
                if (this.activity.hasBackStackEntry) {
                    this.activity.hasBackStackEntry = false;
                    this.activity.getSupportFragmentManager().popBackStack();
                } else {
                    this.activity.hasBackStackEntry = true;
                    FragmentTransaction transaction =
                            this.activity.getSupportFragmentManager().beginTransaction();
                    transaction.add(IdRes.keyboard_container, new KeyboardFragment());
                    // Recording the add on the back stack is what lets the popBackStack call above
                    // remove this same fragment on the next tap.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                return;
            case 1:
                this.activity.sendKey((byte) 4);
                return;
            case 2:
                this.activity.sendKey((byte) 27);
                return;
            case 3:
                this.activity.sendKey((byte) 29);
                return;
            case 4:
                this.activity.sendKey((byte) 6);
                return;
            case 5:
                this.activity.sendKey((byte) 25);
                return;
            default:
                this.activity.sendKey((byte) 22);
                return;
        }
    }
}
