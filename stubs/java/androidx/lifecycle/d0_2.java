package androidx.lifecycle;

import function.SingleArgFunction;

/**
 * Stand-in for a merged library's default initializer: it makes a plain view model.
 */
public final class d0_2 implements SingleArgFunction {
    public static final d0_2 c = new d0_2();

    @Override
    public Object invoke(Object extras) {
        return new h0_2();
    }
}
