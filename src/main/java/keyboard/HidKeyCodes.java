package keyboard;

import java.util.HashMap;

/**
 * Tables that turn typed characters into HID keyboard usages (US layout).
 */
public final class HidKeyCodes {

    /** Full-width and Chinese punctuation to the ASCII character typed for it. */
    public static final HashMap<String, String> keyAliases = new HashMap<>();
    /** Shifted symbols to the key that types them with Shift. */
    public static final HashMap<String, String> shiftedKeys = new HashMap<>();
    /** Unshifted keys to their HID usage. */
    public static final HashMap<String, Byte> hidCodes = new HashMap<>();

    static {
        // Flat pairs, typed mark at even index and ASCII at odd. An odd length would throw at i +
        // 1.
        String[] aliases = {"，", ",", "。", ".", "；", ";", "：", ":", "？", "?", "！", "!",
                "“", "\"", "”", "\"", "‘", "'", "’", "'", "（", "(", "）", ")", "【", "[",
                "】", "]", "、", "\\", "《", "<", "》", ">", "～", "~", "·", "`", "￥", "$",
                "—", "_", "｛", "{", "｝", "}", "｜", "|"};
        for (int i = 0; i < aliases.length; i += 2) {
            keyAliases.put(aliases[i], aliases[i + 1]);
        }
        String shifted = "!@#$%^&*()_+{}|:\"~<>?";
        // Must match shifted character for character: '!' with '1', ')' with '0', '_' with '-',
        // '?' with '/'.
        String unshifted = "1234567890-=[]\\;'`,./";
        for (int i = 0; i < shifted.length(); i++) {
            shiftedKeys.put(shifted.substring(i, i + 1), unshifted.substring(i, i + 1));
        }
        for (char c = 'a'; c <= 'z'; c++) {
            // a..z become usages 4..29, so 'c' is 6. Digits 1..9 are 30..38 and 0 is 39.
            hidCodes.put(String.valueOf(c), (byte) (4 + c - 'a'));
        }
        for (char c = '1'; c <= '9'; c++) {
            hidCodes.put(String.valueOf(c), (byte) (30 + c - '1'));
        }
        hidCodes.put("0", (byte) 39);
        hidCodes.put("\n", (byte) 40);
        hidCodes.put("\t", (byte) 43);
        hidCodes.put(" ", (byte) 44);
        String symbols = "-=[]\\";
        for (int i = 0; i < symbols.length(); i++) {
            hidCodes.put(symbols.substring(i, i + 1), (byte) (45 + i));
        }
        symbols = ";'`,./";
        for (int i = 0; i < symbols.length(); i++) {
            // Usage 50 is skipped; ';' is 51 and '/' is 56.
            hidCodes.put(symbols.substring(i, i + 1), (byte) (51 + i));
        }
    }
}
