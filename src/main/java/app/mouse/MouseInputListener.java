/*
 * Base for the touch-to-mouse listeners. It owns the HidService and a GestureDetector that sends
 * both gesture and double-tap callbacks to this object. Subclasses override the callbacks they
 * need; the defaults do nothing and report events as unhandled. It keeps the pointer and wheel
 * speed scales, set from 1-to-100 settings, with their fractional accumulators, and sendWheel
 * applies the wheel scale.
 */
package app.mouse;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ns.junyi.selvinia.HidService;

public abstract class MouseInputListener implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public final HidService hidService;
    public final GestureDetector gestureDetector;
    public int scrollThreshold = 50;
    public double pointerScale = 1.0;

    public int tapThreshold = 50;
    public double wheelScale = 1.0;
    /**
     * Accumulates pointerScale below 1 so that only some moves are sent.
     */
    public double pointerRemainder = 0.0;
    public double wheelRemainder = 0.0;

    public MouseInputListener(Context context, HidService hidService) {
        this.hidService = hidService;
        this.gestureDetector = new GestureDetector(context, this);
        // The double-tap listener is required for onDoubleTapEvent to reach subclasses.
        this.gestureDetector.setOnDoubleTapListener(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /** Cursor speed from the settings, 1 to 100; 50 moves the cursor as far as the finger. */
    public void SetCursorSpeed(int speed) {
        this.pointerScale = speed / 50.0;
    }

    /** Scroll speed from the settings, 1 to 100; 50 sends one wheel step per scroll callback. */
    public void SetWheelSpeed(int speed) {
        this.wheelScale = speed / 50.0;
    }

    public final void sendWheel(int dx, int dy) {
        // Clamping to the signed byte range keeps the sign when cast to byte.
        dx = Math.max(-128, Math.min(127, dx));
        dy = Math.max(-128, Math.min(127, dy));
        double s = this.wheelScale;
        boolean send = true;
        // Below 1.0 the scale only lets every n-th report through.
        if (s < 1.0) {
            // Example: speed 20 gives s = 0.4, and the remainder runs 0.4, 0.8, 1.2 (send, back to
            // 0.2). About one call in two or three passes, with dx and dy unscaled.
            this.wheelRemainder += s;
            if (this.wheelRemainder >= 1.0) {
                this.wheelRemainder -= 1.0;
            } else {
                send = false;
            }
        } else {
            // Example: speed 100 gives s = 2, so a step of 1 becomes 2. Speed 75 gives 1.5, and
            // (int) 1.5 keeps only 1.
            dx = Math.max(-128, Math.min(127, (int) (dx * s)));
            dy = Math.max(-128, Math.min(127, (int) (dy * s)));
        }

        if (send) {
            this.hidService.sendWheelReport((byte) dx, (byte) dy);
        }
    }


}
