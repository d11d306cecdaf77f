package k2;

/**
 * Stand-in for a merged library's callback type.
 */
public interface f_2 {
}
