/*
 * Named int constants for layouts, one per public static field. Their values rise in the
 * alphabetical order of the names. The fields are not final, so they are not compile-time
 * constants and can be reassigned.
 */
package app.selvinia.handlers;

public abstract class LayoutRes {
    public static int activity_agreement = 0x7f0b001c;
    public static int activity_help = 0x7f0b001d;
    public static int activity_main = 0x7f0b001e;
    public static int activity_privacy_policy = 0x7f0b001f;
    public static int activity_settings = 0x7f0b0020;
    public static int dialog_connection_instructions = 0x7f0b0031;
    public static int fragment_device_connection = 0x7f0b0033;
    public static int fragment_keyboard = 0x7f0b0034;
    public static int fragment_touch_input = 0x7f0b0035;
    public static int list_item_device_list = 0x7f0b0037;
}
