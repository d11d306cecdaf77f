/*
 * Provides a single shared listener constant built from null.
 */
package app.util;

import app.ui.misc.InsetsAndMenuListener;

public abstract class NullObjects {

    /**
     * The cast selects the constructor overload taking Object.
     */
    public static final InsetsAndMenuListener empty = new InsetsAndMenuListener((Object) null);
}
