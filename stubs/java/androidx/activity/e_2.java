package androidx.activity;

/**
 * Stand-in for a merged library's state helper; c maps an owner's state to its state number.
 */
public final class e_2 {
    public static int c(int state) {
        return state;
    }
}
