/*
 * Checks the keyboard path end to end under Robolectric: Phone starts MainActivity, and each test
 * drives the shortcut bar or the key panel fragment's touch keys, text box and check boxes. It
 * then reads what reached the static report list of the shadow HID device. keyReports first runs
 * the main looper for two seconds of virtual time, then requires report id 1 on each entry,
 * collects the 8-byte payloads and empties the list so each check sees only its own step. report()
 * builds the expected payload: modifier bits in byte 0 (1 Ctrl, 2 Shift, 3 both) and key codes
 * from byte 2 on.
 */
package com.ns.junyi.selvinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.ui.KeyboardFragment;

import hidhost.ShadowBluetoothHidDevice;
import hidhost.ShadowBluetoothHidDevice.Report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Phone phone = new Phone();
    private MainActivity activity;

    private MainActivity start() {
        activity = phone.start();
        // The report list is static and shared, so anything sent while the app connected at
        // start-up is dropped here; otherwise it would appear in front of the first expected
        // report.
        ShadowBluetoothHidDevice.reports.clear();
        return activity;
    }

    /** The keyboard reports sent once the queue has drained. */
    private static List<byte[]> keyReports() {
        // Two virtual seconds flush sends that wait on a delay, such as text sent after a typing
        // pause; reading the list before this could find it still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<byte[]> reports = new ArrayList<>();
        for (Report report : ShadowBluetoothHidDevice.reports) {
            // Every entry must be a keyboard report; any report with another id, such as the id 4
            // mouse reports, fails the test here.
            assertEquals(1, report.id);
            reports.add(report.data);
        }
        // Clearing makes the next call return only newer reports, which is what lets the F5 check
        // below expect an empty list after the press.
        ShadowBluetoothHidDevice.reports.clear();
        return reports;
    }

    /**
     * Byte 1 is left at zero and at most six key codes fit, from index 2 to 7; e.g. report(1,
     * 0x2B) gives {1, 0, 0x2B, 0, 0, 0, 0, 0}.
     */
    private static byte[] report(int modifier, int... keys) {
        byte[] report = new byte[8];
        report[0] = (byte) modifier;
        for (int i = 0; i < keys.length; i++) {
            report[2 + i] = (byte) keys[i];
        }
        return report;
    }

    private static void assertReports(List<byte[]> actual, byte[]... expected) {
        // Comparing the count first turns a missing or extra report into a clear size failure
        // instead of an index error in the loop.
        assertEquals(expected.length, actual.size());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals("report " + i, expected[i], actual.get(i));
        }
    }

    private KeyboardFragment openKeyPanel() {
        // The same button toggles the panel; idling lets the fragment transaction commit so
        // findFragmentById can see it.
        activity.findViewById(R.id.btn_keyboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (KeyboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container);
    }

    private static void touch(View key, int action) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at (5, 5), inside the key, with down time and event time equal and no
        // meta state.
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void shortcutBarSendsCtrlShortcutsInOrder() {
        start();
        // Pairs of button id and expected key code with Ctrl (modifier 1); each click yields a
        // press and a full release, so six buttons give 12 reports, press at 2i and release at 2i
        // + 1.
        int[][] buttons = {{R.id.btn_select_all, 4}, {R.id.btn_cut, 27}, {R.id.btn_undo, 29},
                {R.id.btn_copy, 6}, {R.id.btn_paste, 25}, {R.id.btn_save, 22}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
        }
        List<byte[]> reports = keyReports();
        assertEquals(12, reports.size());
        for (int i = 0; i < buttons.length; i++) {
            assertArrayEquals(report(1, buttons[i][1]), reports.get(2 * i));
            assertArrayEquals(report(0), reports.get(2 * i + 1));
        }
    }

    @Test
    public void keyPanelSendsKeysHeldModifiersAndTypedText() {
        start();
        KeyboardFragment panel = openKeyPanel();
        assertTrue(activity.hasBackStackEntry);

        // A key is pressed while touched.
        touch(panel.escButton, MotionEvent.ACTION_DOWN);
        touch(panel.escButton, MotionEvent.ACTION_UP);
        // Down sends Esc (0x29) and up sends the empty report.
        assertReports(keyReports(), report(0, 0x29), report(0));

        // Ctrl held while Tab is pressed.
        touch(panel.ctrlButton, MotionEvent.ACTION_DOWN);
        touch(panel.tabButton, MotionEvent.ACTION_DOWN);
        touch(panel.tabButton, MotionEvent.ACTION_UP);
        touch(panel.ctrlButton, MotionEvent.ACTION_UP);
        // Ctrl down alone sends report(1). Tab then adds 0x2B, and lifting Tab falls back to
        // report(1) while Ctrl is still held, so four reports in all.
        assertReports(keyReports(), report(1), report(1, 0x2B), report(1), report(0));

        // Text is sent once typing pauses, then the box is cleared.
        panel.editInput.setText("Hi, 中");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // After 900 ms nothing has gone out yet, so the send waits for a longer pause; keyReports
        // then idles two more seconds, which lets it through.
        assertTrue(ShadowBluetoothHidDevice.reports.isEmpty());
        // Trace: H is Shift with 0x0B, then i, the comma and the space as plain keys, then the
        // Chinese character as five letter keys of its pinyin with no space after them. Each key
        // is followed by its release.
        assertReports(keyReports(),
                report(2, 0x0B), report(0), report(0, 0x0C), report(0), report(0, 0x36), report(0),
                report(0, 0x2C), report(0),
                report(0, 0x1D), report(0), report(0, 0x0B), report(0), report(0, 0x12), report(0),
                report(0, 0x11), report(0), report(0, 0x0A), report(0));
        // Once the text has been sent, the box is emptied.
        assertEquals("", panel.editInput.getText().toString());

        // Backspace on the empty box goes to the computer.
        panel.editInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // With nothing in the box, Delete is passed on as Backspace (0x2A).
        assertReports(keyReports(), report(0, 0x2A), report(0));

        // The keyboard button hides the panel again.
        activity.findViewById(R.id.btn_keyboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container));
        // Hiding the panel also removes the back stack entry that opening it added.
        assertFalse(activity.hasBackStackEntry);
    }

    @Test
    public void typedTextMapsToKeysInRuns() {
        start();
        KeyboardFragment panel = openKeyPanel();
        // Shifted symbols and upper case with Shift, full-width punctuation through its alias,
        // a character with no key left out.
        panel.sendText("A!？é");
        // A and ! need Shift (0x04 and 0x1E), the full-width ？ goes out as Shift with 0x38, and é
        // yields nothing, so three presses and three releases.
        assertReports(keyReports(), report(2, 0x04), report(0), report(2, 0x1E), report(0), report(2, 0x38), report(0));

        // Runs: the text before the Chinese, its pinyin with a space when auto-confirm is ticked,
        // the text after.
        panel.autoConfirmBox.setChecked(true);
        // Trace for "b绿c": b (0x05), then the character's pinyin l (0x0F) and v (0x19) followed by
        // a space (0x2C) because auto-confirm is ticked, then c (0x06).
        KeyboardFragment.sendEditText(panel, "b绿c");
        assertReports(keyReports(), report(0, 0x05), report(0),
                report(0, 0x0F), report(0), report(0, 0x19), report(0), report(0, 0x2C), report(0),
                report(0, 0x06), report(0));

        // Empty input sends nothing.
        KeyboardFragment.sendEditText(panel, "");
        assertTrue(keyReports().isEmpty());
    }

    @Test
    public void heldModifiersTapKeysAndTheInputBoxKeys() {
        start();
        KeyboardFragment panel = openKeyPanel();
        // Shift and Ctrl held combine, and with a single typed character.
        touch(panel.shiftButton, MotionEvent.ACTION_DOWN);
        touch(panel.ctrlButton, MotionEvent.ACTION_DOWN);
        panel.sendText("a");
        touch(panel.ctrlButton, MotionEvent.ACTION_UP);
        touch(panel.shiftButton, MotionEvent.ACTION_UP);
        // Shift down gives 2 and Ctrl down gives 3. The typed a goes out as 3 with 0x04, and its
        // release keeps 3. Lifting Ctrl drops to 2 and lifting Shift drops to 0.
        assertReports(keyReports(), report(2), report(3), report(3, 0x04), report(3), report(2), report(0));

        // F keys send on the lift, as a tap.
        touch(panel.f5Button, MotionEvent.ACTION_DOWN);
        // Unlike Esc, an F key sends nothing on the press; the whole tap (0x3E, then release)
        // follows the lift.
        assertTrue(keyReports().isEmpty());
        touch(panel.f5Button, MotionEvent.ACTION_UP);
        assertReports(keyReports(), report(0, 0x3E), report(0));

        // Enter on the empty box goes to the computer; keys on a filled box stay in it.
        panel.editInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter on the empty box is passed on as 0x28.
        assertReports(keyReports(), report(0, 0x28), report(0));
        // lastSentPosition is set to the length of "xy" before the text goes in. The empty list
        // after the two-second idle shows that neither the Delete key nor the text reached the
        // computer.
        panel.lastSentPosition = 2;
        panel.editInput.setText("xy");
        panel.editInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(keyReports().isEmpty());

        // The voice box switches its label and auto-confirm.
        panel.voiceBox.setChecked(true);
        // Ticking the voice box both relabels it and ticks auto-confirm; unticking restores the
        // label and unticks auto-confirm.
        assertEquals("延迟", panel.voiceBox.getText().toString());
        assertTrue(panel.autoConfirmBox.isChecked());
        panel.voiceBox.setChecked(false);
        assertEquals("语音", panel.voiceBox.getText().toString());
        assertFalse(panel.autoConfirmBox.isChecked());

        // F keys are as wide as Esc; the back key hides the panel.
        assertEquals(panel.escButton.getWidth(), panel.f12Button.getLayoutParams().width);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.keyboard_container));
    }
}
