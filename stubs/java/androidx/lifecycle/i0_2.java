package androidx.lifecycle;

import app.viewmodel.init.MutableExtras;

/**
 * Stand-in for a merged library's view-model factory.
 */
public interface i0_2 {
    h0_2 d(Class modelClass, MutableExtras extras);
}
