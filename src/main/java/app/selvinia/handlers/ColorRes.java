/*
 * Named int constants for colors, held in public static fields that are not final, so any code can
 * reassign them.
 */
package app.selvinia.handlers;

public abstract class ColorRes {
    public static int black = 0x7f050021;
    public static int purple_200 = 0x7f05023c;
    public static int purple_500 = 0x7f05023d;
    public static int purple_700 = 0x7f05023e;
    public static int teal_200 = 0x7f05024c;
    public static int teal_700 = 0x7f05024d;
    public static int white = 0x7f050253;
}
