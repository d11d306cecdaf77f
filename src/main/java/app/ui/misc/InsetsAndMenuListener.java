package app.ui.misc;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.n0_2;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import g0.c_2;

import a2.a_2;

import j.n_2;
import j.p_2;

import j2.z_2;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.WeakHashMap;

import keymap.KeyNode;

import n0.e0_2;
import n0.f0_2;
import n0.p1_2;
import n0.q1_2;
import n0.u_2;
import n0.v0_2;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * One class serves several listener roles, and type picks the branch; target is cast per role, so
 * it must match the constructor used.
 */
public final class InsetsAndMenuListener implements z_2, a_2, u_2, n_2 {
    public int type;
    public Object target;

    public InsetsAndMenuListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Only type 11 loads anything. On a read error the exception is printed and target keeps the
     * partly filled table.
     */
    public InsetsAndMenuListener(int type) {
        this.type = type;
        if (type != 11) {
            return;
        }
        this.target = null;
        try {
            KeyNode table = new KeyNode();
            this.target = table;
            // Both resources are read in order from the classpath next to PinyinHelper.
            table.loadTable(new BufferedInputStream(PinyinHelper.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt")));
            ((KeyNode) this.target).loadTrie(new BufferedInputStream(PinyinHelper.class.getResourceAsStream("/pinyindb/multi_pinyin.txt")));
            ((KeyNode) this.target).getClass();
        } catch (FileNotFoundException e10) {
            e10.printStackTrace();
        } catch (IOException e10) {
            e10.printStackTrace();
        }
    }

    public InsetsAndMenuListener(Object obj) {
        this(11);
    }

    public InsetsAndMenuListener(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(1, materialButtonToggleGroup);
    }

    /**
     * Both factors are clamped into 0..1 before they are stored, so 0.1 and 0.6 pass through
     * unchanged.
     */
    public InsetsAndMenuListener(SwipeDismissBehavior swipeDismissBehavior) {
        this.type = 10;
        swipeDismissBehavior.getClass();
        swipeDismissBehavior.e = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        swipeDismissBehavior.f = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        swipeDismissBehavior.c = 0;
    }

    /**
     * A null drawable is ignored, so nothing is passed to the button.
     */
    public void a(Drawable drawable) {
        if (drawable != null) {
            FloatingActionButton.b((FloatingActionButton) this.target, drawable);
        }
    }

    @Override
    public void h(p_2 menu) {
    }

    @Override
    public q1_2 c(View view, q1_2 insets, n0_2 padding) {
        // Case 0 adds the bottom inset and the start/end side insets; every other type adds the
        // top and bottom insets and the start side inset only.
        switch (this.type) {
            case 0: {
                padding.d = insets.a() + padding.d;
                WeakHashMap weakHashMap = v0_2.a;
                boolean isRtl = f0_2.d(view) == 1;
                int left = insets.b();
                int right = insets.c();
                // In RTL the right inset goes to the start edge. For example left 0 and right 24
                // give start +24 and end +0.
                int start = padding.a += isRtl ? right : left;
                int end = padding.c += isRtl ? left : right;
                // The padding fields are changed in place, so each call adds to whatever earlier
                // calls left there.
                f0_2.k(view, start, padding.b, end, padding.d);
                return insets;
            }
            default: {
                padding.b = insets.d() + padding.b;
                padding.d = insets.a() + padding.d;
                WeakHashMap weakHashMap = v0_2.a;
                boolean isRtl = f0_2.d(view) == 1;
                int left = insets.b();
                int right = insets.c();
                f0_2.k(view, padding.a += isRtl ? right : left, padding.b, padding.c, padding.d);
                return insets;
            }
        }
    }

    @Override
    public q1_2 l(View view, q1_2 insets) {
        // The rect is created lazily on first insets and then reused.
        if (((ScrimInsetsFrameLayout) this.target).b == null) {
            ((ScrimInsetsFrameLayout) this.target).b = new Rect();
        }
        ((ScrimInsetsFrameLayout) this.target).b.set(insets.b(), insets.d(), insets.c(), insets.a());
        ((ScrimInsetsFrameLayout) this.target).a(insets);
        // Drawing is skipped when the insets are empty or nothing is set to draw on them.
        p1_2 impl = insets.a;
        ((ScrimInsetsFrameLayout) this.target).setWillNotDraw(impl.i().equals(c_2.e) || ((ScrimInsetsFrameLayout) this.target).a == null);
        WeakHashMap weakHashMap = v0_2.a;
        e0_2.k((ScrimInsetsFrameLayout) this.target);
        // The returned insets are consumed, so child views get none.
        return impl.c();
    }

    @Override
    public boolean i(p_2 menu, MenuItem menuItem) {
        // Both branches return false, so the menu item selection is never reported as handled.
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
