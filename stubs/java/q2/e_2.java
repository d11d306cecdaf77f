package q2;

/**
 * Stand-in for a merged library's shared table helper, built once with its size.
 */
public final class e_2 {
    public static e_2 b;
    public final int size;

    public e_2(int size) {
        this.size = size;
    }
}
