/*
 * Turns on-screen key presses and typed text into keyboard reports sent through the shared
 * HidService instance. onCreateView inflates the layout, looks up every button and input widget,
 * and attaches touch, text and key listeners; plain keys go through bindKeyButton, and modifier
 * keys go through KeyTouchListener. Text is typed by sendEditText, which splits it into runs of
 * Chinese and non-Chinese characters and turns each Chinese run into pinyin without tones. It
 * passes every run to sendText, which maps each character to a modifier byte and a key code. Keys
 * held on screen are kept in modifierKeys and pressedKeys, and sendKeyboardState reports their
 * combined state.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.ns.junyi.selvinia.HidService;

import app.selvinia.handlers.IdRes;
import app.selvinia.handlers.LayoutRes;
import app.selvinia.handlers.StringRes;

import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import keyboard.HidKeyCodes;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class KeyboardFragment extends Fragment {
    public Button escButton, insertButton, f1Button, f2Button, f3Button, f4Button, f5Button, f6Button,
            deleteButton, backspaceButton, tabButton, shiftButton, f7Button, f8Button, f9Button,
            f10Button, f11Button, f12Button, upButton, enterButton, ctrlButton, winButton, altButton,
            homeButton, pageUpButton, pageDownButton, endButton, leftButton, downButton, rightButton,
            capsButton, spaceButton;
    public EditText editInput;
    public CheckBox autoConfirmBox, voiceBox;

    /**
     * Milliseconds, used as 1000 until onResume() reads the stored preference.
     */
    public int autoSendDelay = 1000;
    public float pressX = 0.0f;

    // Add state tracking variables
    public final HashSet modifierKeys = new HashSet();
    /**
     * Both sets hold Byte values, so adding the same key twice leaves one entry. sendKeyboardState
     * treats every entry of modifierKeys as modifier bits and every entry of pressedKeys as a key
     * code, and it reads both whenever it builds a report.
     */
    public final HashSet pressedKeys = new HashSet();

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, where this
     * fragment's views may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Callers test one character at a time, so the trailing + has no effect there. A character
     * counts as Chinese only inside U+4E00 to U+9FA5, so full-width punctuation such as a Chinese
     * comma falls outside and is sent as non-Chinese text.
     */
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4E00-\\u9FA5]+"); // 用于匹配汉字

    public boolean moved = false;

    public int lastSentPosition = 0;
    public Runnable pendingRunnable;

    // 拼音输出格式
    public final static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();

    /**
     * The shared static format is set again on every construction to lowercase output without tone
     * marks, so 好 comes out as "hao" rather than "hǎo" or "hao3".
     */
    public KeyboardFragment() {
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        Context context = requireActivity();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The delay is stored as an int preference under a key taken from string resources, and
        // 1000 is used when none is saved. It is read again on each resume, so a change made in
        // settings takes effect when the user comes back.
        autoSendDelay = Integer.parseInt(preferences
                .getInt(getString(StringRes.pre_auto_send_delay), 1000) + "");
    }

    /**
     * Sends s in order, one run at a time: each maximal stretch of non-Chinese characters goes out
     * unchanged and each stretch of Chinese goes out as pinyin. For example, "ab你好c" with
     * auto-confirm on sends "ab", then "nihao ", then "c". An empty string is logged and nothing
     * is sent.
     */
    public static void sendEditText(KeyboardFragment fragment, String s) {
        if (s.isEmpty()) {
            Log.e("l", "sendEditText: text.isEmpty()");
            return;
        }

        // 1. 发送 非中文 第一个中文之前的部分
        StringBuilder resultBuffer = new StringBuilder();

        StringBuilder toConvert = new StringBuilder(s);
        while (toConvert.length() > 0) {
            // index ends as the position of the first Chinese character in what remains, or -1 if
            // there is none.
            int index = -1;
            for (int i = 0; i < toConvert.length(); i++) {
                if (CHINESE_PATTERN.matcher(String.valueOf(toConvert.charAt(i))).matches()) {
                    index = i;
                    break;
                }
            }

            // No Chinese remains, so the rest is sent as it is and the loop ends here.
            if (index == -1) {
                // 全部是非中文
                fragment.sendText(resultBuffer.length() > 0
                        ? resultBuffer.toString() + toConvert : toConvert.toString());
                break;
            } else if (index > 0) {
                // 前面有非中文或上次遗留中文
                String nonChinese = toConvert.substring(0, index);
                if (resultBuffer.length() > 0) {
                    // 上次遗留中文，本次遇到非中文，两个部分合并发送
                    nonChinese = resultBuffer.toString() + nonChinese;
                }
                fragment.sendText(nonChinese);
                resultBuffer.setLength(0);
            }

            // 找到第一个非中文位置
            int nonChineseIndex = index;
            // When index is 0 the text starts with Chinese and the non-Chinese send above is
            // skipped. This scan stops at the first non-Chinese character or at the end, so
            // nonChineseIndex ends one past the Chinese run, and the later delete removes exactly
            // what was sent.
            while (nonChineseIndex < toConvert.length()
                    && CHINESE_PATTERN.matcher(String.valueOf(toConvert.charAt(nonChineseIndex))).matches()) {
                // 接着匹配中文
                nonChineseIndex++;
            }

            String chinesePart = toConvert.substring(index, nonChineseIndex);
            // The pinyin built here is later sent with a trailing space when autoConfirmBox is
            // checked; pinyin input methods commonly use space to accept the first candidate.
            StringBuilder pinyin = new StringBuilder();
            try {
                for (char c : chinesePart.toCharArray()) {
                    if (CHINESE_PATTERN.matcher(String.valueOf(c)).matches()) {
                        // 汉字，转换为拼音
                        String pinyinArr[] = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat);
                        if (pinyinArr.length > 0) {
                            pinyin.append(pinyinArr[0].contains("u:")
                                    ? pinyinArr[0].replace("u:", "v") : pinyinArr[0]);
                        }
                    } else {
                        // 不是汉字，直接添加
                        pinyin.append(c);
                    }
                }
                // Reached only when every character converts. If the exception is thrown,
                // chinesePart still holds the original characters, and those are passed to
                // sendText instead.
                chinesePart = pinyin.toString();
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 处理异常，发送原文
                Log.e("l", "Error converting to pinyin", e);
            }

            // 3. 发送拼音部分
            fragment.sendText(resultBuffer.toString() + chinesePart
                    + (fragment.autoConfirmBox.isChecked() ? " " : ""));

            // 4. 清除已处理的部分
            toConvert.delete(0, nonChineseIndex);
        }

    }

    /**
     * Types text one character at a time. Each character is mapped through keyAliases, then
     * through shiftedKeys or an uppercase check, which adds 2 (the value the Shift button uses) to
     * the modifier byte; hidCodes then gives the key code. For example, "A" becomes modifier 2
     * with the key of "a". A character with no code is logged and skipped, and the rest continue.
     */
    public final void sendText(String text) {
        HidService service;
        // The instance is read once under the class lock, and only the local copy is checked for
        // null and used. sendKey and sendKeyboardState take the same snapshot for themselves.
        synchronized (HidService.class) {
            service = HidService.instance;
        }
        if (service == null) {
            Log.e("l", "sendText: HidService is null");
            return;
        }

        // 遍历
        for (char c : text.toCharArray()) {
            // 转换为扫描码：[0] 修饰键，[1] HID 键码
            String key = Character.toString(c);
            byte[] scanCodes = {0, 0};
            if (key == null) {
                Log.e("a", "convertKeyToScanCodes(): key is null");
                scanCodes = null;
            } else {
                if (HidKeyCodes.keyAliases.containsKey(key)) {
                    key = HidKeyCodes.keyAliases.get(key);
                }
                if (HidKeyCodes.shiftedKeys.containsKey(key)) {
                    scanCodes[0] += 2;
                    key = HidKeyCodes.shiftedKeys.get(key);
                } else if (key.length() == 1 && Character.isUpperCase(key.charAt(0))) {
                    scanCodes[0] += 2;
                    key = key.toLowerCase();
                }
                Byte code = HidKeyCodes.hidCodes.get(key);
                if (code != null) {
                    scanCodes[1] = code;
                } else {
                    Log.e("a", "key: '" + key + "' could not be converted to an HID code.");
                    scanCodes = null;
                }
            }
            if (scanCodes != null) {
                // A text of exactly one unshifted character is pressed and released through
                // pressedKeys and sendKeyboardState, so modifiers held on screen, such as Ctrl,
                // are included in both reports. Longer text and shifted characters go through
                // sendKey, which carries only the character's own modifier. The return ends the
                // method after that single character.
                if (text.length() == 1 && scanCodes[0] == 0) {
                    // 按下按键
                    pressedKeys.add(scanCodes[1]);
                    sendKeyboardState();

                    // 释放按键
                    pressedKeys.remove(scanCodes[1]);
                    sendKeyboardState();
                    return;
                } else {
                    sendKey(scanCodes[0], scanCodes[1]);
                }
            }
        }
    }

    /**
     * Taps one key: the first report carries meta and the key in the first of the six key slots,
     * and the second report has no modifier and empty slots. Because it is a full state report,
     * that second report also shows every key held on screen as released, and this method does not
     * change modifierKeys or pressedKeys.
     */
    private void sendKey(byte meta, byte keyCode) {
        HidService service;
        synchronized (HidService.class) {
            service = HidService.instance;
        }
        if (service == null) {
            Log.e("l", "sendKey: HidService is null");
            return;
        }

        byte[] data = new byte[6];
        data[0] = keyCode;
        service.sendKeyboardReport(meta, data);

        // Only slot 0 was set, so clearing it makes the whole array empty for the release report.
        data[0] = 0;
        service.sendKeyboardReport((byte) 0, data);
    }

    /**
     * Reports the full current state. All entries of modifierKeys are ORed into one byte, so 1 and
     * 2 held together give 3, and up to six entries of pressedKeys fill the key slots. It has to
     * be called after every change to either set, because the host learns the state only from
     * these reports.
     */
    public final void sendKeyboardState() {
        HidService service;
        synchronized (HidService.class) {
            service = HidService.instance;
        }
        if (service == null) {
            Log.e("l", "sendKeyboardState: HidService is null");
            return;
        }

        // Combine all modifiers
        byte modifiers = 0;
        Iterator it = modifierKeys.iterator();
        while (it.hasNext()) {
            byte mod = (byte) it.next();
            modifiers |= mod;
        }

        // Build key array
        byte[] keys = new byte[6];
        int i = 0;
        Iterator it2 = pressedKeys.iterator();
        while (it2.hasNext()) {
            byte key = (byte) it2.next();
            // Keys past the sixth are left out, and HashSet iteration order decides which ones
            // those are. Unused slots stay 0.
            if (i < 6) {
                keys[i++] = key;
            }
        }

        service.sendKeyboardReport(modifiers, keys);
    }

    /**
     * All views are looked up before any listener is bound, because bindKeyButton compares buttons
     * against the F-key fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutRes.fragment_keyboard, container, false);

        escButton = rootView.findViewById(IdRes.btn_esc);
        insertButton = rootView.findViewById(IdRes.btn_insert);
        f1Button = rootView.findViewById(IdRes.btn_f1);
        f2Button = rootView.findViewById(IdRes.btn_f2);
        f3Button = rootView.findViewById(IdRes.btn_f3);
        f4Button = rootView.findViewById(IdRes.btn_f4);
        f5Button = rootView.findViewById(IdRes.btn_f5);
        f6Button = rootView.findViewById(IdRes.btn_f6);
        deleteButton = rootView.findViewById(IdRes.btn_delete);
        backspaceButton = rootView.findViewById(IdRes.btn_backspace);
        tabButton = rootView.findViewById(IdRes.btn_tab);
        shiftButton = rootView.findViewById(IdRes.btn_shift);
        f7Button = rootView.findViewById(IdRes.btn_f7);
        f8Button = rootView.findViewById(IdRes.btn_f8);
        f9Button = rootView.findViewById(IdRes.btn_f9);
        f10Button = rootView.findViewById(IdRes.btn_f10);
        f11Button = rootView.findViewById(IdRes.btn_f11);
        f12Button = rootView.findViewById(IdRes.btn_f12);
        upButton = rootView.findViewById(IdRes.btn_up);
        enterButton = rootView.findViewById(IdRes.btn_enter);
        ctrlButton = rootView.findViewById(IdRes.btn_ctrl);
        winButton = rootView.findViewById(IdRes.btn_win);
        altButton = rootView.findViewById(IdRes.btn_alt);
        homeButton = rootView.findViewById(IdRes.btn_home);
        pageUpButton = rootView.findViewById(IdRes.btn_pgup);
        pageDownButton = rootView.findViewById(IdRes.btn_pgdn);
        endButton = rootView.findViewById(IdRes.btn_end);
        leftButton = rootView.findViewById(IdRes.btn_left);
        downButton = rootView.findViewById(IdRes.btn_down);
        rightButton = rootView.findViewById(IdRes.btn_right);
        capsButton = rootView.findViewById(IdRes.btn_caps);
        spaceButton = rootView.findViewById(IdRes.btn_space);

        editInput = rootView.findViewById(IdRes.edit_input);
        autoConfirmBox = rootView.findViewById(IdRes.checkbox_auto_confirm);
        voiceBox = rootView.findViewById(IdRes.checkbox_voice);

        editInput.setOnTouchListener(new SearchClearTouchListener(1, this));
        editInput.setOnFocusChangeListener(new FocusChangeListener(this));

        // post queues the InputRunnable on the UI thread instead of running it now, so it runs
        // after onCreateView has returned the view.
        escButton.post(new InputRunnable(this, 0));

        // 按键绑定 HID 键码，修饰键单独处理
        bindKeyButton(escButton, (byte) 0x29);
        bindKeyButton(insertButton, (byte) 0x49);
        bindKeyButton(f1Button, (byte) 0x3A);
        bindKeyButton(f2Button, (byte) 0x3B);
        bindKeyButton(f3Button, (byte) 0x3C);
        bindKeyButton(f4Button, (byte) 0x3D);
        bindKeyButton(f5Button, (byte) 0x3E);
        bindKeyButton(f6Button, (byte) 0x3F);
        bindKeyButton(deleteButton, (byte) 0x4C);
        bindKeyButton(backspaceButton, (byte) 0x2A);
        bindKeyButton(tabButton, (byte) 0x2B);
        // Modifier buttons get single-bit values (Ctrl 1, Shift 2, Alt 4, Win 8) instead of key
        // codes. Any mix of them can then be ORed into one distinct byte, as sendKeyboardState
        // does with modifierKeys.
        shiftButton.setOnTouchListener(new KeyTouchListener(this, shiftButton, (byte) 2));
        bindKeyButton(f7Button, (byte) 0x40);
        bindKeyButton(f8Button, (byte) 0x41);
        bindKeyButton(f9Button, (byte) 0x42);
        bindKeyButton(f10Button, (byte) 0x43);
        bindKeyButton(f11Button, (byte) 0x44);
        bindKeyButton(f12Button, (byte) 0x45);
        bindKeyButton(upButton, (byte) 0x52);
        bindKeyButton(enterButton, (byte) 0x28);
        ctrlButton.setOnTouchListener(new KeyTouchListener(this, ctrlButton, (byte) 1));
        winButton.setOnTouchListener(new KeyTouchListener(this, winButton, (byte) 8));
        altButton.setOnTouchListener(new KeyTouchListener(this, altButton, (byte) 4));
        bindKeyButton(homeButton, (byte) 0x4A);
        bindKeyButton(pageUpButton, (byte) 0x4B);
        bindKeyButton(pageDownButton, (byte) 0x4E);
        bindKeyButton(endButton, (byte) 0x4D);
        bindKeyButton(leftButton, (byte) 0x50);
        bindKeyButton(downButton, (byte) 0x51);
        bindKeyButton(rightButton, (byte) 0x4F);
        bindKeyButton(spaceButton, (byte) 0x2C);
        bindKeyButton(capsButton, (byte) 0x39);

        voiceBox.setOnCheckedChangeListener(new ModeToggleListener(this));
        editInput.setOnEditorActionListener(new EditorActionListener(this));

        editInput.addTextChangedListener(new InputTextWatcher(this));

        editInput.setOnKeyListener(new InputKeyListener(this));

        return rootView;
    }

    /**
     * Marks F1 to F12 as function keys by comparing identity with the fields, so it gives the
     * right result only after those fields are assigned. In onCreateView every bind call comes
     * after all findViewById calls. The flag and the scan code go to PressTouchListener.
     */
    public final void bindKeyButton(Button button, byte scanCode) {
        boolean isFunction = (button == f1Button || button == f2Button
                || button == f3Button || button == f4Button
                || button == f5Button || button == f6Button
                || button == f7Button || button == f8Button
                || button == f9Button || button == f10Button
                || button == f11Button || button == f12Button);

        button.setOnTouchListener(new PressTouchListener(this, isFunction, button, scanCode));
    }

    public static void resetInputPosition(KeyboardFragment fragment) {
        Log.d("l", "resetInputPosition: enter, text len = "
                + fragment.editInput.getText().toString().length()
                + ", mLastSentPosition = " + fragment.lastSentPosition);

        // With zero delay the runnable still waits in the queue, so it runs on a later turn of the
        // UI loop, after the current event has been handled.
        fragment.editInput.postDelayed(
                new InputRunnable(fragment, 3), 0);
    }
}
