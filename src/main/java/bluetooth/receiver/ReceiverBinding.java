package bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.fragment.app.g1_2;

import callback.Callback;

import java.util.HashSet;

/**
 * Used either as a receiver registration (owner a ContextHolder) or as a fragment/callback pair.
 * Calling the other kind's methods throws ClassCastException.
 */
public abstract class ReceiverBinding {

    public Object target;
    public final Object owner;

    public ReceiverBinding(ContextHolder owner) {
        this.owner = owner;
    }

    public ReceiverBinding(g1_2 fragment, Callback callback) {
        this.target = fragment;
        this.owner = callback;
    }

    public abstract int getType();

    public abstract void handleEvent();

    public abstract IntentFilter createFilter();

    public final boolean isStateMatch() {
        int currentState = androidx.activity.e_2.c(((g1_2) this.target).c.E);
        int requiredState = ((g1_2) this.target).a;
        // Different states still count as a match when neither is 2.
        boolean isStateMatch = currentState == requiredState;
        if (!isStateMatch) {
            isStateMatch = currentState != 2 && requiredState != 2;
        }

        return isStateMatch;
    }

    public final void register() {
        // Unregistering first keeps repeated calls from leaving an earlier receiver registered.
        this.unregisterReceiver();
        IntentFilter filter = this.createFilter();
        // With a null or empty filter, nothing is registered and target stays null.
        if (filter != null && filter.countActions() != 0) {
            if (this.target == null) {
                this.target = new BondReceiver(0, this);
            }

            ((ContextHolder) this.owner).context.registerReceiver((BroadcastReceiver) this.target, filter);
        }
    }

    public final void releaseCallback() {
        g1_2 fragment = (g1_2) this.target;
        Callback callback = (Callback) this.owner;
        HashSet callbacksSet = fragment.e;
        // b() runs only if this callback was present and the set is now empty.
        if (callbacksSet.remove(callback) && callbacksSet.isEmpty()) {
            fragment.b();
        }
    }

    public final void unregisterReceiver() {
        BroadcastReceiver receiver = (BroadcastReceiver) this.target;
        if (receiver != null) {
            try {
                ((ContextHolder) this.owner).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }

            this.target = null;
        }
    }
}
