package a2;

/**
 * Stand-in for a merged library's callback type.
 */
public interface a_2 {
}
