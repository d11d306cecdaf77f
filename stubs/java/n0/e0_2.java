package n0;

import android.view.View;

/**
 * Stand-in for a merged library's view helper that asks for the insets again.
 */
public final class e0_2 {
    public static void k(View view) {
        view.requestApplyInsets();
    }
}
