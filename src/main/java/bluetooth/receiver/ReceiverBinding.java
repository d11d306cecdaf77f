/*
 * Binds an abstract event source either to a registered broadcast receiver or to an operation's
 * callback set, reusing the target and owner fields for both uses. In receiver use, register
 * builds the subclass's filter and installs a BondReceiver that calls back into handleEvent, and
 * unregisterReceiver removes it. In callback use, releaseCallback drops the callback from its
 * operation and completes the operation once no callbacks remain.
 */
package bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import callback.Callback;

import java.util.HashSet;

/**
 * Used either as a receiver registration (owner a ContextHolder) or as an operation/callback pair.
 * Calling the other kind's methods throws ClassCastException.
 */
public abstract class ReceiverBinding {

    /**
     * Holds the registered BroadcastReceiver in receiver use, or the Operation in callback use.
     */
    public Object target;
    public final Object owner;

    public ReceiverBinding(ContextHolder owner) {
        this.owner = owner;
    }

    public ReceiverBinding(Operation operation, Callback callback) {
        this.target = operation;
        this.owner = callback;
    }

    public abstract int getType();

    public abstract void handleEvent();

    public abstract IntentFilter createFilter();

    /**
     * Treats state 2 as exclusive: states match when equal or when neither side is 2, e.g. current
     * 1 with required 3 matches, current 2 with required 1 does not.
     */
    public final boolean isStateMatch() {
        int currentState = Operation.State.from(((Operation) this.target).owner.state);
        int requiredState = ((Operation) this.target).requiredState;
        boolean isStateMatch = currentState == requiredState;
        if (!isStateMatch) {
            isStateMatch = currentState != 2 && requiredState != 2;
        }

        return isStateMatch;
    }

    public final void register() {
        // Unregistering first means a repeated register leaves only one receiver installed; a null
        // or empty filter then leaves none.
        this.unregisterReceiver();
        IntentFilter filter = this.createFilter();
        if (filter != null && filter.countActions() != 0) {
            if (this.target == null) {
                this.target = new BondReceiver(0, this);
            }

            ((ContextHolder) this.owner).context.registerReceiver((BroadcastReceiver) this.target, filter);
        }
    }

    public final void releaseCallback() {
        Operation operation = (Operation) this.target;
        Callback callback = (Callback) this.owner;
        HashSet callbacksSet = operation.callbacks;
        // complete() runs only if this callback was present and the set is now empty.
        if (callbacksSet.remove(callback) && callbacksSet.isEmpty()) {
            operation.complete();
        }
    }

    public final void unregisterReceiver() {
        BroadcastReceiver receiver = (BroadcastReceiver) this.target;
        if (receiver != null) {
            // The IllegalArgumentException Android throws for a receiver that is not registered is
            // ignored, and target is cleared either way.
            try {
                ((ContextHolder) this.owner).context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }

            this.target = null;
        }
    }
}
