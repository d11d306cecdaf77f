/*
 * Turns touches on a view into HID mouse clicks and wheel steps through HidService; it never moves
 * the pointer. onTouch stores the latest position, passes the event to the inherited gesture
 * detector, and handles down and up itself only when the detector does not consume them. The mode
 * field is shared by all the callbacks: scrolling sets it to 3, and taps or releases set it back
 * to 0. A press released after moving 5 to 50 pixels from its start becomes a right click. A press
 * that moves less becomes a left click. A down in idle mode posts longPressTask after 150 ms, and
 * taps and releases cancel it.
 */
package app.mouse;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.ns.junyi.selvinia.HidService;

public final class AirMouseInputListener extends MouseInputListener {
    // Modes: 0 idle, 2 dragging, 3 scrolling
    public int mode = 0;

    /**
     * Latest touch position, written by onTouch before the gesture detector runs, so the gesture
     * callbacks see the current point.
     */
    public float lastX = 0f;
    public float lastY = 0f;

    // Movement tracking
    public float downX;
    public float downY;

    // Long press detection
    public final Handler handler = new Handler();
    public final DragStartAction longPressTask = new DragStartAction(this);

    public AirMouseInputListener(Context context, HidService hidService) {
        super(context, hidService);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Until mode is 3, scroll callbacks within 50 pixels of the press are ignored. Once
        // scrolling has started, every callback sends a step.
        float dx = Math.abs(lastX - downX);
        float dy = Math.abs(lastY - downY);
        double distance = Math.sqrt(dx * dx + dy * dy);

        if (mode != 3 && distance < 50.0) {
            return false;
        }

        float deltaX = Math.abs(distanceX);
        float deltaY = Math.abs(distanceY);

        int mouseMoveX = 0;
        int mouseMoveY = 0;

        // Only the dominant axis sends a single step. distanceY is the previous minus the current
        // position, so a finger moving up 10 px gives distanceY = +10 and a wheel value of -1. A
        // tie goes to the vertical branch, and zero movement sends 0,0.
        if (deltaX > deltaY) {
            if (distanceX > 0f) {
                mouseMoveX = 1;
            } else if (distanceX < 0f) {
                mouseMoveX = -1;
            }
        } else {
            if (distanceY > 0f) {
                mouseMoveY = -1;
            } else if (distanceY < 0f) {
                mouseMoveY = 1;
            }
        }

        sendWheel(mouseMoveX, mouseMoveY);
        // Setting mode 3 lets later callbacks pass the 50-pixel gate.
        mode = 3;
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float moveX = lastX - downX;
        float moveY = lastY - downY;
        handler.removeCallbacks(longPressTask);

        if (mode == 0) {
            double distance = Math.sqrt(moveX * moveX + moveY * moveY);
            // Example: a release 20 px from the press gives a right click, and one 3 px away gives
            // a left click. Each button is pressed and released at once.
            if (distance >= 5.0 && distance < 50.0) {
                hidService.setRightButton(true);
                hidService.setRightButton(false);
                handler.removeCallbacks(longPressTask);
            } else {
                // Left click
                hidService.setLeftButton(true);
                hidService.setLeftButton(false);
            }
        } else if (mode == 3) {
            // A tap ends scrolling without clicking.
            mode = 0;
        } else if (mode == 2) {
            // End drag
            hidService.setLeftButton(false);
            mode = 0;
        } else {
            // Any other mode is left unchanged.
            return true;
        }

        mode = 0;
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            // On the release of the second tap, a scroll in progress ends instead of producing a
            // click.
            if (mode == 3) {
                mode = 0;
            } else if (mode == 0) {
                hidService.setLeftButton(true);
                hidService.setLeftButton(false);
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();

        // Consumed events skip the manual down and up handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 0) {
                    // Potential long press
                    handler.postDelayed(longPressTask, 150L);
                }
                downX = lastX;
                downY = lastY;
                break;
            case MotionEvent.ACTION_UP:
                float moveX = lastX - downX;
                float moveY = lastY - downY;
                double distance = Math.sqrt(moveX * moveX + moveY * moveY);

                // Releasing ends a drag by letting go of the left button.
                if (mode == 2) {
                    // End drag
                    hidService.setLeftButton(false);
                    mode = 0;
                } else if (mode == 3) {
                    mode = 0;
                } else {
                    // Not dragging - check for right click
                    if (distance >= 5.0 && distance < 50.0) {
                        hidService.setRightButton(true);
                        hidService.setRightButton(false);
                    }
                }
                handler.removeCallbacks(longPressTask);
                break;
        }

        return true;
    }
}
