package util;

/**
 * Stand-in for a merged library's helpers, with the members its remnants call.
 */
public final class CommonUtils {

    /** Distance from (x, y) to the furthest corner of a width by height rectangle at the origin. */
    public static float distanceToFurthestCorner(float x, float y, int width, int height) {
        float dx = Math.max(x, width - x);
        float dy = Math.max(y, height - y);
        return (float) Math.hypot(dx, dy);
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
