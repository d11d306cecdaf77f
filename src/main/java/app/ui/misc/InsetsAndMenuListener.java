/*
 * One class serving several unrelated roles, chosen by the type code and target object set at
 * construction. As an insets listener it pads a view or feeds insets to a ScrimInsetsFrameLayout
 * target. As a shadow delegate it sets a FloatingActionButton target's background, and as a menu
 * callback it only checks its target. Type 11 builds a KeyNode from two pinyin resources, and the
 * SwipeDismissBehavior constructor only configures that behavior. Each method casts target to the
 * class it needs, so target must match the method that will be called.
 */
package app.ui.misc;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shadow.ShadowViewDelegate;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import keymap.KeyNode;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class InsetsAndMenuListener implements ViewUtils.OnApplyWindowInsetsListener, ShadowViewDelegate,
        androidx.core.view.OnApplyWindowInsetsListener, MenuBuilder.Callback {
    /**
     * Chooses a branch in the padding form of onApplyWindowInsets (0 versus any other) and in
     * onMenuItemSelected (6 versus any other).
     */
    public int type;
    public Object target;

    public InsetsAndMenuListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public InsetsAndMenuListener(int type) {
        this.type = type;
        if (type != 11) {
            return;
        }
        // target is cleared, then set to the new KeyNode before loading. If a load throws, target
        // keeps a table that may be only partly filled.
        this.target = null;
        try {
            KeyNode table = new KeyNode();
            this.target = table;
            // Both resources are read in order from the classpath next to PinyinHelper.
            table.loadTable(new BufferedInputStream(PinyinHelper.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt")));
            table.loadTrie(new BufferedInputStream(PinyinHelper.class.getResourceAsStream("/pinyindb/multi_pinyin.txt")));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public InsetsAndMenuListener(Object obj) {
        // The argument is ignored; this always builds the type 11 table.
        this(11);
    }

    public InsetsAndMenuListener(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(1, materialButtonToggleGroup);
    }

    public InsetsAndMenuListener(SwipeDismissBehavior swipeDismissBehavior) {
        this.type = 10;
        // Clamping into 0..1 leaves these values unchanged: max(0, 0.1) is 0.1 and min(0.1, 1) is
        // 0.1, and 0.6 passes through likewise. target stays null in this form.
        swipeDismissBehavior.alphaStartSwipeDistance = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.alphaEndSwipeDistance = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.swipeDirection = 0;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // A null drawable is ignored; a non-null one needs a FloatingActionButton target.
        if (drawable != null) {
            FloatingActionButton.setViewBackground((FloatingActionButton) this.target, drawable);
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        switch (this.type) {
            case 0: {
                // Example, left to right, with insets left 0 and right 48 and padding start 16 and
                // end 16: start stays 16 and end becomes 64. Right to left swaps the sides, giving
                // start 64 and end 16. The passed padding object is updated in place.
                padding.bottom = insets.getSystemWindowInsetBottom() + padding.bottom;
                boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
                int left = insets.getSystemWindowInsetLeft();
                int right = insets.getSystemWindowInsetRight();
                int start = padding.start += isRtl ? right : left;
                int end = padding.end += isRtl ? left : right;
                ViewCompat.setPaddingRelative(view, start, padding.top, end, padding.bottom);
                return insets;
            }
            default: {
                // Adds the top and bottom insets, but only the start side gets a horizontal inset;
                // padding.end stays as passed.
                padding.top = insets.getSystemWindowInsetTop() + padding.top;
                padding.bottom = insets.getSystemWindowInsetBottom() + padding.bottom;
                boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
                int left = insets.getSystemWindowInsetLeft();
                int right = insets.getSystemWindowInsetRight();
                ViewCompat.setPaddingRelative(view, padding.start += isRtl ? right : left, padding.top, padding.end, padding.bottom);
                return insets;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Ignores type: the target must be a ScrimInsetsFrameLayout. Its insets rectangle is
        // created on first use and overwritten on each call. The layout is told it need not draw
        // when there are no system insets or no insetForeground.
        if (((ScrimInsetsFrameLayout) this.target).insets == null) {
            ((ScrimInsetsFrameLayout) this.target).insets = new Rect();
        }
        ((ScrimInsetsFrameLayout) this.target).insets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        ((ScrimInsetsFrameLayout) this.target).onInsetsChanged(insets);
        ((ScrimInsetsFrameLayout) this.target).setWillNotDraw(insets.getSystemWindowInsets().equals(Insets.NONE) || ((ScrimInsetsFrameLayout) this.target).insetForeground == null);
        ViewCompat.requestApplyInsets((ScrimInsetsFrameLayout) this.target);
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // The getClass calls only act as null checks on the cast target. Both branches return
        // false, so the selection is never reported as handled.
        switch (this.type) {
            case 6:
                ((NavigationBarView) this.target).getClass();
                ((NavigationBarView) this.target).getClass();
                return false;
            default:
                ((NavigationView) this.target).getClass();
                return false;
        }
    }
}
