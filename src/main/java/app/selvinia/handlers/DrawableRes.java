/*
 * Named int constants for drawables, one per public static field. The fields are not final, so
 * they are not compile-time constants: they cannot be case labels in a switch, and any code can
 * reassign them at run time.
 */
package app.selvinia.handlers;

public abstract class DrawableRes {
    public static int button_background = 0x7f070060;
    public static int connect_dev = 0x7f070061;
    public static int forget_dev = 0x7f070067;
    public static int ic_arrow_back = 0x7f070068;
    public static int ic_copy = 0x7f07006b;
    public static int ic_cut = 0x7f07006c;
    public static int ic_info = 0x7f07006d;
    public static int ic_keyboard = 0x7f07006e;
    public static int ic_launcher_background = 0x7f070070;
    public static int ic_launcher_foreground = 0x7f070071;
    public static int ic_paste = 0x7f070079;
    public static int ic_save = 0x7f07007a;
    public static int ic_search_clear = 0x7f07007b;
    public static int ic_select_all = 0x7f07007c;
    public static int ic_undo = 0x7f07007d;
    public static int scan_dev = 0x7f0700a8;
}
