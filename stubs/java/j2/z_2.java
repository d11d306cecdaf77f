package j2;

import android.view.View;

import androidx.recyclerview.widget.n0_2;

import n0.q1_2;

/**
 * Stand-in for a merged library's insets listener that also gets the view's initial padding.
 */
public interface z_2 {
    q1_2 c(View view, q1_2 insets, n0_2 padding);
}
