package n0;

/**
 * Stand-in for a merged library's window insets: a() bottom, b() left, c() right, d() top.
 */
public final class q1_2 {
    public final p1_2 a;

    public q1_2(p1_2 impl) {
        this.a = impl;
    }

    public int a() {
        return a.i().bottom;
    }

    public int b() {
        return a.i().left;
    }

    public int c() {
        return a.i().right;
    }

    public int d() {
        return a.i().top;
    }
}
