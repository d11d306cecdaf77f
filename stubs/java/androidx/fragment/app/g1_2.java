package androidx.fragment.app;

import java.util.HashSet;

/**
 * Stand-in for a merged library's lifecycle-bound registration: a is the state it needs, c its
 * owner, e the callbacks registered; b runs when the last callback leaves.
 */
public class g1_2 {

    /** The owner; E is its current state. */
    public static class Owner {
        public int E;
    }

    public int a;
    public final Owner c = new Owner();
    public final HashSet e = new HashSet();

    public void b() {
    }
}
