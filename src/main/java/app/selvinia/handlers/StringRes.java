/*
 * Named int constants for strings, one per public static field. They are not final, so they are
 * not compile-time constants and can be reassigned at run time. Unlike the other groups here, they
 * are not kept in order of value.
 */
package app.selvinia.handlers;

public abstract class StringRes {
    public static int activity_agreement_title = 0x7f0f001b;
    public static int activity_help_title = 0x7f0f001c;
    public static int activity_privacy_policy_title = 0x7f0f001d;
    public static int activity_setting_title = 0x7f0f001e;
    public static int app_name = 0x7f0f0020;
    public static int auto_send_delay_title = 0x7f0f0022;
    public static int connect_device = 0x7f0f002a;
    public static int cursor_speed_title = 0x7f0f002c;
    public static int mouse_mode_summary = 0x7f0f0065;
    public static int mouse_mode_title = 0x7f0f0066;
    public static int scroll_speed_title = 0x7f0f009e;
    public static int menu_device_connect = 0x7f0f0062;
    public static int menu_help = 0x7f0f0063;
    public static int menu_settings = 0x7f0f0064;
    public static int pre_cursor_speed = 0x7f0f0094;
    public static int pre_scroll_speed = 0x7f0f009a;
    public static int pre_auto_send_delay = 0x7f0f0093;
    public static int pre_mouse_mode = 0x7f0f0096;
    public static int pre_mouse_mode_touchpad = 0x7f0f0098;
    public static int pre_mouse_mode_air = 0x7f0f0097;
    /**
     * This is an int, not the pre_privacy_policy text that DialogClickHandler passes to
     * getSharedPreferences as a file name. Changing one leaves the other as it is.
     */
    public static int pre_privacy_policy = 0x7f0f0099;
    public static int pre_agreement = 0x7f0f0091;
    public static int pre_author = 0x7f0f0092;
    public static int pre_feedback = 0x7f0f0095;
    public static int pre_share = 0x7f0f009b;
    public static int pre_version = 0x7f0f009c;
}
