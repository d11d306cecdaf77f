package n0;

import android.view.View;

/**
 * Stand-in for a merged library's window insets listener.
 */
public interface u_2 {
    q1_2 l(View view, q1_2 insets);
}
