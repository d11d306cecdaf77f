/*
 * Named int constants for views and menu items. The fields are public static and not final, so
 * they are not compile-time constants: they cannot be case labels in a switch. Any code can also
 * reassign them at run time, which changes every later lookup that reads them.
 */
package app.selvinia.handlers;

public abstract class IdRes {
    /**
     * Every value in this class is distinct, so comparing a view id against these fields matches
     * at most one of them.
     */
    public static int app_bar_layout = 0x7f080054;
    public static int bottom_button_bar = 0x7f080063;
    /**
     * The btn_ fields are in alphabetical order of name, which here is also increasing order of
     * value, with no gaps from btn_alt to btn_win.
     */
    public static int btn_alt = 0x7f080068;
    public static int btn_backspace = 0x7f080069;
    public static int btn_caps = 0x7f08006a;
    public static int btn_copy = 0x7f08006b;
    public static int btn_ctrl = 0x7f08006c;
    public static int btn_cut = 0x7f08006d;
    public static int btn_delete = 0x7f08006e;
    public static int btn_down = 0x7f08006f;
    public static int btn_end = 0x7f080070;
    public static int btn_enter = 0x7f080071;
    public static int btn_esc = 0x7f080072;
    public static int btn_f1 = 0x7f080073;
    public static int btn_f10 = 0x7f080074;
    public static int btn_f11 = 0x7f080075;
    public static int btn_f12 = 0x7f080076;
    public static int btn_f2 = 0x7f080077;
    public static int btn_f3 = 0x7f080078;
    public static int btn_f4 = 0x7f080079;
    public static int btn_f5 = 0x7f08007a;
    public static int btn_f6 = 0x7f08007b;
    public static int btn_f7 = 0x7f08007c;
    public static int btn_f8 = 0x7f08007d;
    public static int btn_f9 = 0x7f08007e;
    public static int btn_home = 0x7f08007f;
    public static int btn_insert = 0x7f080080;
    public static int btn_keyboard = 0x7f080081;
    public static int btn_left = 0x7f080082;
    public static int btn_paste = 0x7f080083;
    public static int btn_pgdn = 0x7f080084;
    public static int btn_pgup = 0x7f080085;
    public static int btn_right = 0x7f080086;
    public static int btn_save = 0x7f080087;
    public static int btn_select_all = 0x7f080088;
    public static int btn_shift = 0x7f080089;
    public static int btn_space = 0x7f08008a;
    public static int btn_tab = 0x7f08008b;
    public static int btn_undo = 0x7f08008c;
    public static int btn_up = 0x7f08008d;
    public static int btn_win = 0x7f08008e;
    public static int checkbox_auto_confirm = 0x7f08009b;
    public static int checkbox_voice = 0x7f08009c;
    public static int connect_device = 0x7f0800ad;
    public static int connect_from_pc_button = 0x7f0800ae;
    public static int connection_help = 0x7f0800af;
    public static int connection_help_text = 0x7f0800b0;
    public static int connection_info_button = 0x7f0800b1;
    public static int device_address = 0x7f0800cb;
    public static int device_name = 0x7f0800cc;
    public static int devices_recycler_view = 0x7f0800cd;
    public static int edit_input = 0x7f0800e3;
    public static int fl_preference = 0x7f0800f4;
    public static int fragment_container = 0x7f0800f8;
    /**
     * ClickHandler adds its KeyboardFragment into the view with this id, so changing the value
     * moves where that fragment is placed.
     */
    public static int keyboard_container = 0x7f08011a;
    public static int mouse_input = 0x7f080147;
    public static int rssi_controls = 0x7f080196;
    public static int rssi_seekbar = 0x7f080197;
    public static int rssi_value = 0x7f080198;
    public static int search_controls = 0x7f0801a8;
    public static int search_input = 0x7f0801ab;
    public static int toolbar = 0x7f080204;
    public static int toolbar_bt_info_layout = 0x7f080205;
    public static int toolbar_bt_mac = 0x7f080206;
    public static int toolbar_bt_name = 0x7f080207;
    public static int toolbar_bt_status = 0x7f080208;
    public static int toolbar_logo = 0x7f080209;
    public static int webview = 0x7f080223;
    /**
     * The action_ entries come last in the file but hold the smallest values in the class.
     */
    public static int action_connect = 0x7f08003a;
    public static int action_help = 0x7f08003e;
    public static int action_settings = 0x7f080045;
}
