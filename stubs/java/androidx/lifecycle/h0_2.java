package androidx.lifecycle;

/**
 * Stand-in for a merged library's view-model base type.
 */
public class h0_2 {
}
