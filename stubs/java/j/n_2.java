package j;

import android.view.MenuItem;

/**
 * Stand-in for a merged library's menu callback.
 */
public interface n_2 {
    boolean i(p_2 menu, MenuItem item);

    void h(p_2 menu);
}
