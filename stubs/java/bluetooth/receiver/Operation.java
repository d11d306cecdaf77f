package bluetooth.receiver;

import java.util.HashSet;

/**
 * Stand-in for a merged library's lifecycle-bound operation: requiredState is the state it needs,
 * owner the one it runs for, callbacks those registered; complete runs when the last callback
 * leaves.
 */
public class Operation {

    /** The owner; state is its current state. */
    public static class Owner {
        public int state;
    }

    /** Maps an owner's state to its state number. */
    public static final class State {
        public static int from(int state) {
            return state;
        }
    }

    public int requiredState;
    public final Owner owner = new Owner();
    public final HashSet callbacks = new HashSet();

    public void complete() {
    }
}
