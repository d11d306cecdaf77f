package app.viewmodel.init;

import androidx.lifecycle.ViewModel;

import function.SingleArgFunction;

/**
 * Stand-in for a merged library's default initializer: it makes a plain view model.
 */
public final class DefaultInitializer implements SingleArgFunction {
    public static final DefaultInitializer INSTANCE = new DefaultInitializer();

    @Override
    public Object invoke(Object extras) {
        return new ViewModel() {
        };
    }
}
