package n0;

import android.view.View;

/**
 * Stand-in for a merged library's view helpers: layout direction and relative padding.
 */
public final class f0_2 {
    public static int d(View view) {
        return view.getLayoutDirection();
    }

    public static void k(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
