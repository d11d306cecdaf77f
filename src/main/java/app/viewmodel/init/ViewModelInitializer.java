package app.viewmodel.init;

import androidx.lifecycle.d0_2;

import function.SingleArgFunction;

import util.CommonUtils;

public final class ViewModelInitializer {
    public final Class modelClass;
    public final SingleArgFunction initializer;

    public ViewModelInitializer(Class clazz) {
        // Every instance gets the same d0_2.c initializer; only the model class varies.
        d0_2 initializer = d0_2.c;
        CommonUtils.checkNotNullParameter(clazz, "clazz");
        this.modelClass = clazz;
        this.initializer = initializer;
    }
}
