/*
 * Checks the mouse path: preferences stored before start choose touch-pad or air-mouse mode and
 * the cursor and scroll speeds. Synthetic multi-pointer touches go to the pad view and
 * rotation-vector events go straight to the activity. Mouse reports (id 4) are read from the
 * static list of the shadow HID device as 5 bytes: the button bits, x, y, the vertical wheel and
 * the horizontal wheel. Timed gestures mix virtual looper time (idle) with real Thread.sleep, and
 * consecutive gestures are separated by a one-second idle and a cleared list so one gesture's
 * timers and reports don't reach the next.
 */
package com.ns.junyi.selvinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.mouse.AirMouseInputListener;
import app.mouse.TouchMouseInputListener;

import hidhost.ShadowBluetoothHidDevice;
import hidhost.ShadowBluetoothHidDevice.Report;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MouseTest {
    private final Phone phone = new Phone();
    private View pad;
    /**
     * A gesture's later events must carry the down time of its ACTION_DOWN, so it is kept between
     * calls to touch.
     */
    private long downTime;

    @Before
    public void sensors() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
    }

    private MainActivity start(boolean air, int cursorSpeed, int scrollSpeed) {
        // commit writes synchronously, so the mode and speeds are stored before phone.start reads
        // them. At speed 50 moves pass unchanged, e.g. (10, 5) stays (10, 5).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pre_mouse_mode_air", air)
                .putInt("pre_cursor_speed", cursorSpeed)
                .putInt("pre_scroll_speed", scrollSpeed)
                .commit();
        MainActivity activity = phone.start();
        pad = activity.findViewById(R.id.mouse_input);
        // Drops whatever start-up sent, so index 0 of mouseReports is the test's first report.
        ShadowBluetoothHidDevice.reports.clear();
        return activity;
    }

    /** One touch event on the pad; xy holds x, y for each finger down. */
    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Pointer ids run 0 to count - 1 in xy order. For ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP the caller shifts the pointer index into the action.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Builds the event with x and y precision 1 and no meta state, edge flags or source.
        pad.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static List<byte[]> mouseReports() {
        // Unlike keyReports, this neither runs the looper nor clears the list, so repeated calls
        // return the same growing list and tests index into it.
        List<byte[]> reports = new ArrayList<>();
        for (Report report : ShadowBluetoothHidDevice.reports) {
            assertEquals(4, report.id);
            reports.add(report.data);
        }
        return reports;
    }

    /** A tap on the pad sends left down, then up. */
    private void assertTapClicks() {
        // Clearing first makes the tap's press index 0 and its release index 1.
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0}, mouseReports().get(0));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, mouseReports().get(1));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void touchPadMovesClicksHoldsDragsAndScrolls() throws InterruptedException {
        MainActivity activity = start(false, 50, 50);
        assertTrue(activity.mouseInputListener instanceof TouchMouseInputListener);

        // Move: the moved x, y.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 110, 105);
        touch(MotionEvent.ACTION_UP, 110, 105);
        // The move report holds the delta from the down point: 110 - 100 = 10 and 105 - 100 = 5.
        assertArrayEquals(new byte[] {0, 10, 5, 0, 0}, mouseReports().get(0));

        // Tap: left down, then up.
        idle(1000);
        assertTapClicks();

        // Hold still: a vibration, then a right click.
        idle(1000);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // A quarter second of real sleep plus 200 ms of looper time yields a vibration during the
        // hold. After 500 more ms exactly two reports exist, the first being the right button (bit
        // 1); this happens before the finger lifts.
        Thread.sleep(250);
        idle(200);
        assertTrue(shadowOf(activity.getSystemService(android.os.Vibrator.class)).isVibrating());
        idle(500);
        assertEquals(2, mouseReports().size());
        assertArrayEquals(new byte[] {2, 0, 0, 0, 0}, mouseReports().get(0));
        touch(MotionEvent.ACTION_UP, 50, 50);

        // Hold still, then move: a drag with the left button held until the lift.
        idle(1000);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        Thread.sleep(250);
        touch(MotionEvent.ACTION_MOVE, 51, 50);
        touch(MotionEvent.ACTION_MOVE, 81, 60);
        touch(MotionEvent.ACTION_UP, 81, 60);
        List<byte[]> drag = mouseReports();
        // Only the last three reports are checked. The small move to 51 after the hold starts the
        // drag with the left button, the move to 81, 60 is sent as (30, 10) with the button still
        // held, and the lift releases it.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0}, drag.get(drag.size() - 3));
        assertArrayEquals(new byte[] {1, 30, 10, 0, 0}, drag.get(drag.size() - 2));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, drag.get(drag.size() - 1));

        // Two fingers swiping down: wheel steps in byte 3, the vertical wheel.
        idle(1000);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Second finger down, with pointer index 1 in the action bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 160, 200, 160);
        // Both fingers moved 60 px down, giving one step of +1 on the vertical wheel.
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0}, mouseReports().get(0));
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 160, 200, 160);
        touch(MotionEvent.ACTION_UP, 100, 160);

        // Two-finger tap: a right click.
        idle(1000);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        // A two-finger tap without movement sends a right press and then a release.
        assertArrayEquals(new byte[] {2, 0, 0, 0, 0}, mouseReports().get(0));
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, mouseReports().get(1));
    }

    private static float[] turnedAboutScreenNormal(float radians) {
        // A rotation vector holds the axis scaled by sin(angle / 2). With only z set, this is a
        // turn of the given angle about the axis normal to the screen; the optional scalar part is
        // left out.
        return new float[] {0, 0, (float) Math.sin(radians / 2)};
    }

    private void rotate(MainActivity activity, float[] rotationVector) {
        // The built event goes straight to onSensorChanged, without going through SensorManager.
        activity.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(activity.rotationVectorSensor).setValues(rotationVector).build());
    }

    @Test
    public void airMouseTurnsRotationIntoMovesAndClicksOnThePad() {
        MainActivity activity = start(true, 50, 50);
        assertTrue(activity.mouseInputListener instanceof AirMouseInputListener);

        // The first reading only sets the reference angle; clearing the list makes index 0 the
        // first real move.
        rotate(activity, turnedAboutScreenNormal(0f));
        ShadowBluetoothHidDevice.reports.clear();
        // Turning left by 0.01 rad moves the cursor left, 1000 px per radian at speed 50.
        rotate(activity, turnedAboutScreenNormal(0.01f));
        byte[] move = mouseReports().get(0);
        // 0.01 rad at 1000 px per radian is -10 px on x, checked within 1 to allow for float
        // rounding.
        assertEquals(-10, move[1], 1);
        assertEquals(0, move[2]);
        // Held still: nothing to send.
        rotate(activity, turnedAboutScreenNormal(0.01f));
        assertEquals(1, mouseReports().size());
        // A fast turn further left is clamped, not wrapped round to the right.
        rotate(activity, turnedAboutScreenNormal(0.5f));
        assertEquals(-128, mouseReports().get(1)[1]);

        // A tap on the pad clicks.
        assertTapClicks();

        // A long press starts a drag that the lift ends.
        idle(1000);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        idle(150);
        // 150 ms into the press the left button is already down, before any lift; the lift then
        // adds the release as the second report.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 0}, mouseReports().get(0));
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, mouseReports().get(1));
    }

    @Test
    public void speedsScaleAndClampMovesAndWheelSteps() {
        // At speed 25, each second move and each second wheel step is sent without scaling.
        MainActivity activity = start(false, 25, 25);
        // Below 1.0 every other move and wheel step goes through, unscaled.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Of two 10 px moves only the first is sent, still as 10.
        touch(MotionEvent.ACTION_MOVE, 110, 100);
        touch(MotionEvent.ACTION_MOVE, 120, 100);
        assertEquals(1, mouseReports().size());
        assertArrayEquals(new byte[] {0, 10, 0, 0, 0}, mouseReports().get(0));
        ShadowBluetoothHidDevice.reports.clear();
        activity.mouseInputListener.sendWheel(0, 1);
        activity.mouseInputListener.sendWheel(0, 1);
        assertEquals(1, mouseReports().size());

        // Above 1.0 they are scaled, then clamped to the byte range.
        start(false, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 40, -100);
        // At 100 the deltas double: 40 becomes 80, while -100 becomes -200 and is clamped to -128.
        assertArrayEquals(new byte[] {0, 80, -128, 0, 0}, mouseReports().get(0));
        activity = (MainActivity) pad.getContext();
        // The second argument feeds the vertical byte and the first the horizontal: 3 doubles to
        // 6, and -200 doubles to -400 and is clamped to -128. The report is index 1 because the
        // move is index 0.
        activity.mouseInputListener.sendWheel(-200, 3);
        assertArrayEquals(new byte[] {0, 0, 0, 6, -128}, mouseReports().get(1));
    }

    @Test
    public void touchPadModesDecideWhatAPressDoes() throws InterruptedException {
        MainActivity activity = start(false, 50, 50);
        // Moving straight away is no drag: the button stays up.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Moving straight after the press, with no hold, starts no drag; each report has button
        // byte 0.
        touch(MotionEvent.ACTION_MOVE, 51, 50);
        touch(MotionEvent.ACTION_MOVE, 81, 50);
        touch(MotionEvent.ACTION_UP, 81, 50);
        for (byte[] report : mouseReports()) {
            assertEquals(0, report[0]);
        }

        // While two fingers scroll, lifting one ends the scroll instead of right-clicking.
        idle(1000);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 40, 100, 140, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 140, 100);
        // Lifting one finger mid-scroll sends no right click, so the only report is the scroll
        // step. mode is back to 0 afterwards.
        assertEquals(1, mouseReports().size());
        // A horizontal swipe steps the horizontal wheel, byte 4.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1}, mouseReports().get(0));
        assertEquals(0, ((TouchMouseInputListener) activity.mouseInputListener).mode);
        touch(MotionEvent.ACTION_UP, 40, 100);

        // A press held a quarter second is a tap; the next press is not right-clicked by it.
        idle(1000);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // This press lasts a real quarter second plus 200 ms of looper time before the lift. After
        // 350 ms more, a fresh press held 160 ms must send nothing, so the earlier press leaves no
        // pending click behind.
        Thread.sleep(250);
        idle(200);
        touch(MotionEvent.ACTION_UP, 50, 50);
        idle(350);
        ShadowBluetoothHidDevice.reports.clear();
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        idle(160);
        assertEquals(0, mouseReports().size());
        touch(MotionEvent.ACTION_UP, 50, 50);

        // Both buttons held: bits 0 and 1.
        ShadowBluetoothHidDevice.reports.clear();
        // Each call sends its own report; the second, at index 1, has both bits set (1 | 2 = 3).
        activity.hidService.setLeftButton(true);
        activity.hidService.setRightButton(true);
        assertEquals(3, mouseReports().get(1)[0]);
    }
}
