package app.viewmodel.init;

import androidx.lifecycle.ViewModel;

import util.CommonUtils;

public final class InitializerFactory implements ViewModelFactory {
    public final ViewModelInitializer[] initializers;

    /**
     * The array is stored as given, not copied, so later changes by the caller are seen here.
     */
    public InitializerFactory(ViewModelInitializer... initializers) {
        CommonUtils.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public final ViewModel create(Class modelClass, MutableExtras extras) {
        ViewModel acc = null;

        // The last initializer registered for the class wins.
        for (ViewModelInitializer it : initializers) {
            if (CommonUtils.areEqual(it.modelClass, modelClass)) {
                Object created = it.initializer.invoke(extras);
                // A match whose result is not a ViewModel clears any earlier result, so the lookup
                // ends in the exception below unless a later match succeeds.
                if (created instanceof ViewModel) {
                    acc = (ViewModel) created;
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
