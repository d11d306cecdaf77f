package androidx.recyclerview.widget;

/**
 * Stand-in for a merged library's relative padding: a start, b top, c end, d bottom.
 */
public final class n0_2 {
    public int a;
    public int b;
    public int c;
    public int d;
}
