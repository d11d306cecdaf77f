package hid;

/**
 * The HID report descriptor the app registers with: report 1 is a keyboard (modifier byte,
 * reserved byte, six key codes) and report 4 a mouse (buttons byte with bit 0 left and bit 1
 * right, relative X and Y, byte 3 the vertical wheel and byte 4 the horizontal wheel).
 */
public final class HidDescriptor {

    /**
     * Report 1 is 8 bytes after its ID. Byte 0 holds one bit per modifier, Left Control to Right
     * GUI. Byte 1 is constant. Bytes 2..7 hold up to six key usages, with 0 for none. Logical
     * Maximum 0x65 caps usages at 101, so codes above that are outside this report.
     */
    public static final byte[] reportDescriptor = {
            // Keyboard
            (byte) 0x05, (byte) 0x01,       // Usage Page (Generic Desktop)
            (byte) 0x09, (byte) 0x06,       // Usage (Keyboard)
            (byte) 0xA1, (byte) 0x01,       // Collection (Application)
            (byte) 0x85, (byte) 0x01,       //   Report ID (1)
            (byte) 0x05, (byte) 0x07,       //   Usage Page (Keyboard/Keypad)
            (byte) 0x19, (byte) 0xE0,       //   Usage Minimum (Left Control)
            (byte) 0x29, (byte) 0xE7,       //   Usage Maximum (Right GUI)
            (byte) 0x15, (byte) 0x00,       //   Logical Minimum (0)
            (byte) 0x25, (byte) 0x01,       //   Logical Maximum (1)
            (byte) 0x75, (byte) 0x01,       //   Report Size (1)
            (byte) 0x95, (byte) 0x08,       //   Report Count (8)
            (byte) 0x81, (byte) 0x02,       //   Input (Data, Variable, Absolute): modifiers
            (byte) 0x75, (byte) 0x08,       //   Report Size (8)
            (byte) 0x95, (byte) 0x01,       //   Report Count (1)
            (byte) 0x81, (byte) 0x01,       //   Input (Constant): reserved
            (byte) 0x19, (byte) 0x00,       //   Usage Minimum (0)
            (byte) 0x29, (byte) 0x65,       //   Usage Maximum (101)
            (byte) 0x15, (byte) 0x00,       //   Logical Minimum (0)
            (byte) 0x25, (byte) 0x65,       //   Logical Maximum (101)
            (byte) 0x75, (byte) 0x08,       //   Report Size (8)
            (byte) 0x95, (byte) 0x06,       //   Report Count (6)
            (byte) 0x81, (byte) 0x00,       //   Input (Data, Array): key codes
            (byte) 0xC0,                    // End Collection

            // Mouse
            (byte) 0x05, (byte) 0x01,       // Usage Page (Generic Desktop)
            (byte) 0x09, (byte) 0x02,       // Usage (Mouse)
            (byte) 0xA1, (byte) 0x01,       // Collection (Application)
            (byte) 0x85, (byte) 0x04,       //   Report ID (4)
            (byte) 0x09, (byte) 0x01,       //   Usage (Pointer)
            (byte) 0xA1, (byte) 0x00,       //   Collection (Physical)
            (byte) 0x05, (byte) 0x09,       //     Usage Page (Button)
            (byte) 0x19, (byte) 0x01,       //     Usage Minimum (1)
            (byte) 0x29, (byte) 0x02,       //     Usage Maximum (2)
            (byte) 0x15, (byte) 0x00,       //     Logical Minimum (0)
            (byte) 0x25, (byte) 0x01,       //     Logical Maximum (1)
            (byte) 0x75, (byte) 0x01,       //     Report Size (1)
            (byte) 0x95, (byte) 0x02,       //     Report Count (2)
            (byte) 0x81, (byte) 0x02,       //     Input (Data, Variable, Absolute): buttons
            (byte) 0x75, (byte) 0x06,       //     Report Size (6)
            (byte) 0x95, (byte) 0x01,       //     Report Count (1)
            (byte) 0x81, (byte) 0x01,       //     Input (Constant): padding
            (byte) 0x05, (byte) 0x01,       //     Usage Page (Generic Desktop)
            (byte) 0x09, (byte) 0x30,       //     Usage (X)
            (byte) 0x09, (byte) 0x31,       //     Usage (Y)
            (byte) 0x09, (byte) 0x38,       //     Usage (Wheel)
            (byte) 0x15, (byte) 0x81,       //     Logical Minimum (-127)
            (byte) 0x25, (byte) 0x7F,       //     Logical Maximum (127)
            (byte) 0x75, (byte) 0x08,       //     Report Size (8)
            (byte) 0x95, (byte) 0x03,       //     Report Count (3)
            (byte) 0x81, (byte) 0x06,       //     Input (Data, Variable, Relative)
            (byte) 0x05, (byte) 0x0C,       //     Usage Page (Consumer)
            (byte) 0x0A, (byte) 0x38, (byte) 0x02, //  Usage (AC Pan)
            (byte) 0x15, (byte) 0x81,       //     Logical Minimum (-127)
            (byte) 0x25, (byte) 0x7F,       //     Logical Maximum (127)
            (byte) 0x75, (byte) 0x08,       //     Report Size (8)
            (byte) 0x95, (byte) 0x01,       //     Report Count (1)
            (byte) 0x81, (byte) 0x06,       //     Input (Data, Variable, Relative)
            (byte) 0xC0,                    //   End Collection
            (byte) 0xC0                     // End Collection
    };
}
