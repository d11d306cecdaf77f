package app.selvinia.handlers;

import android.view.View;

import androidx.fragment.app.j0_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.l0_2;

import app.ui.KeyboardFragment;

import com.ns.junyi.selvinia.MainActivity;

/**
 * One listener class for several buttons; type chooses the action.
 */
public final class ClickHandler implements View.OnClickListener {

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
                // Toggles the keyboard fragment: the first tap adds it and the next pops the back
                // stack.
                if (this.activity.connectFlowActive) {
                    this.activity.connectFlowActive = false;
                    k0_2 manager = this.activity.m();
                    manager.v(new j0_2(manager, -1, 0), false);
                } else {
                    this.activity.connectFlowActive = true;
                    l0_2 manager = this.activity.m();
                    manager.getClass();
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(manager);
                    transaction.f(IdRes.keyboard_container, new KeyboardFragment(), null, 1);
                    transaction.c();
                    transaction.e(false);
                }
                return;
            case 1:
                // Usage IDs follow the HID keyboard page, where 4 is a and 29 is z.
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
