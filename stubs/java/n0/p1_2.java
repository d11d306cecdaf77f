package n0;

import g0.c_2;

/**
 * Stand-in for a merged library's window insets implementation: i() the system window insets,
 * c() the insets consumed.
 */
public final class p1_2 {
    public final c_2 insets;

    public p1_2(c_2 insets) {
        this.insets = insets;
    }

    public c_2 i() {
        return insets;
    }

    public q1_2 c() {
        return new q1_2(new p1_2(c_2.e));
    }
}
