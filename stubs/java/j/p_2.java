package j;

/**
 * Stand-in for a merged library's menu type.
 */
public class p_2 {
}
