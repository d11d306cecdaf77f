package function;

/**
 * Stand-in for a merged library's one-argument function type.
 */
public interface SingleArgFunction {
    Object invoke(Object argument);
}
