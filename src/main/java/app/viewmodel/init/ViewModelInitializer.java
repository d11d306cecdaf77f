package app.viewmodel.init;

import function.SingleArgFunction;

import util.CommonUtils;

public final class ViewModelInitializer {
    public final Class modelClass;
    public final SingleArgFunction initializer;

    public ViewModelInitializer(Class clazz) {
        // Every instance gets the same default initializer; only the model class varies.
        DefaultInitializer initializer = DefaultInitializer.INSTANCE;
        CommonUtils.checkNotNullParameter(clazz, "clazz");
        this.modelClass = clazz;
        this.initializer = initializer;
    }
}
