package callback;

/**
 * Stand-in for a merged library's callback type.
 */
public interface Callback {
}
