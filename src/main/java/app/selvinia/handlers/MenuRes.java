/*
 * Holds one public static, non-final int constant named menu_main.
 */
package app.selvinia.handlers;

public abstract class MenuRes {
    public static int menu_main = 0x7f0c0000;
}
