package n0;

import java.util.WeakHashMap;

/**
 * Stand-in for a merged library's view helper state.
 */
public final class v0_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
