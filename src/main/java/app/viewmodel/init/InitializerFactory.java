package app.viewmodel.init;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import util.CommonUtils;

public final class InitializerFactory implements i0_2 {
    public final ViewModelInitializer[] initializers;

    /**
     * The array is stored as given, not copied, so later changes by the caller are seen here.
     */
    public InitializerFactory(ViewModelInitializer... initializers) {
        CommonUtils.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final h0_2 d(Class modelClass, MutableExtras extras) {
        ViewModelInitializer[] initializers = this.initializers;
        h0_2 acc = null;

        // The last initializer registered for the class wins.
        for (ViewModelInitializer it : initializers) {
            if (CommonUtils.areEqual(it.modelClass, modelClass)) {
                Object created = it.initializer.invoke(extras);
                // A match whose result is not an h0_2 clears any earlier result, so the lookup
                // ends in the exception below unless a later match succeeds.
                if (created instanceof h0_2) {
                    acc = (h0_2) created;
                } else {
                    acc = null;
                }
            }
        }

        // Also reached with an empty initializer array.
        if (acc == null) {
            throw new IllegalArgumentException(
                    "No initializer set for given class "
                            .concat(modelClass.getName()));
        } else {
            return acc;
        }
    }

}
