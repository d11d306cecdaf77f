/*
 * Makes a view act as a touchpad over HidService. One finger moves the cursor, taps click, and
 * lifting one of two fingers right-clicks. Two-finger or repeated swipes scroll, and a press held
 * still and then moved drags with the left button down. mode is shared with DelayedAction: 0 idle,
 * 1 hold armed, 2 dragging, 3 scrolling. leftDownTime stamps the press and is zeroed by a tap, a
 * release or movement, which stops pending DelayedActions. onTouch handles raw events only when
 * the gesture detector does not consume them; onScroll drives scrolling.
 */
package app.mouse;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.ns.junyi.selvinia.HidService;

public final class TouchMouseInputListener extends MouseInputListener {
    public int mode = 0;
    /**
     * Position from the previous unconsumed touch event, used to compute cursor deltas.
     */
    public float prevX;
    public float prevY;
    /**
     * Down position of the gesture last counted by onScroll.
     */
    public float lastX;
    public float lastY;
    /**
     * Set in onTouch after the detector runs. onScroll, called from inside the detector, therefore
     * sees the count from the previous event.
     */
    public int pointerCount;
    /**
     * 0 means no press is pending. Otherwise it holds the press time in epoch milliseconds.
     */
    public long leftDownTime = 0L;
    public long lastScrollTime = 0L;
    public int scrollCount = 0;

    /**
     * The no-argument Handler uses the looper of the constructing thread, so the listener must be
     * built on a looper thread.
     */
    public final Handler handler = new Handler();
    public final DelayedAction leftDownAction = new DelayedAction(this, 0);
    public final DelayedAction rightClickAction = new DelayedAction(this, 1);
    public final Vibrator vibrator;
    public TouchMouseInputListener(Context context, HidService hidService) {
        super(context, hidService);
        // Can be null; DelayedAction checks for null before vibrating.
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Zeroing leftDownTime makes queued DelayedActions do nothing after a tap.
        leftDownTime = 0L;
        if (mode == 0) {
            hidService.setLeftButton(true);
            hidService.setLeftButton(false);
            mode = 0;
        } else if (mode == 3) {
            mode = 0;
        } else {
            // No click in hold or drag modes; the mode is kept.
            return true;
        }

        mode = 0;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        return;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        // With two fingers, each callback sends one wheel step on the dominant axis. Setting mode
        // 3 makes the later finger lift end scrolling instead of right-clicking.
        if (pointerCount == 2) {
            float deltaX = Math.abs(distanceX);
            float deltaY = Math.abs(distanceY);

            int mouseMoveX = 0;
            int mouseMoveY = 0;
            if (deltaX > deltaY) {
                if (distanceX > 0f)      mouseMoveX = 1;
                else if (distanceX < 0f) mouseMoveX = -1;
            } else {
                if (distanceY > 0f)      mouseMoveY = -1;
                else if (distanceY < 0f) mouseMoveY = 1;
            }

            sendWheel(mouseMoveX, mouseMoveY);
            mode = 3;
            return false;
        }

        // e1 is the down event that began the gesture, so the diffs are non-zero only on the first
        // callback of a gesture. That first callback must also start away from the previous
        // counted gesture on both axes.
        float currentX = e1.getX();
        float currentY = e1.getY();
        float diffX = Math.abs(currentX - lastX);
        float diffY = Math.abs(currentY - lastY);

        // Mode 3 persists across gestures until a tap or a two-finger lift, so single-finger
        // swipes keep scrolling.
        if (mode == 3) {
            float deltaX = Math.abs(distanceX);
            float deltaY = Math.abs(distanceY);

            int mouseMoveX = 0;
            int mouseMoveY = 0;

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
        } else if (mode == 0 && diffX > 0.0 && diffY > 0.0) {
            long timeSinceLastScroll = System.currentTimeMillis() - lastScrollTime;
            if (timeSinceLastScroll < 400L) {
                scrollCount++;
                if (scrollCount >= 2) {
                    mode = 3;
                }
            } else {
                scrollCount = 0;
            }
        }

        if (diffX > 0.0 && diffY > 0.0) {
            lastScrollTime = System.currentTimeMillis();
        }

        lastX = currentX;
        lastY = currentY;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        return;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            // On the second tap's release, a scroll in progress ends instead of producing a click.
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
        float currentX = event.getX();
        float currentY = event.getY();

        // When the detector consumes an event, pointerCount, the switch and prevX/prevY are all
        // skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        pointerCount = event.getPointerCount();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A leftover mode 1 is reset to idle and re-arms the hold timer like a fresh
                // single-finger press; an earlier press's queued actions are dropped.
                if ((pointerCount == 1 && mode == 0) || mode == 1) {
                    mode = 0;
                    handler.removeCallbacksAndMessages(null);
                    leftDownTime = System.currentTimeMillis();
                    // leftDownAction runs 200 ms after the press and may lead to a vibration and
                    // then a right click.
                    handler.postDelayed(leftDownAction, 200L);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Zeroing leftDownTime stops a still-queued DelayedAction from acting; the action
                // is removed from the handler by the next press.
                leftDownTime = 0L;
                // Lifting the last finger ends a drag by releasing the left button.
                if (pointerCount == 1) {
                    if (mode == 2) {
                        hidService.setLeftButton(false);
                        mode = 0;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pointerCount == 1) {
                    // In scroll mode a single finger does not move the cursor.
                    if (mode == 3) break;
                    if (event.getPointerCount() == 1) {
                        // Delta from the previous unconsumed event. Because down also updates
                        // prevX, the first move is measured from the press point.
                        float diffX = currentX - prevX;
                        float diffY = currentY - prevY;

                        if (diffX > 127.0) diffX = 127f;
                        if (diffX < -128.0) diffX = -128f;
                        if (diffY > 127.0) diffY = 127f;
                        if (diffY < -128.0) diffY = -128f;

                        // Example: a move of (1.5, -2.0) counts as holding still, and a move of
                        // (3, 0) counts as movement.
                        if (Math.abs(diffX) < 2.5 && Math.abs(diffY) < 2.5) {
                            // A press held still for long enough arms dragging.
                            if (leftDownTime > 0L && mode == 0) {
                                long timeSinceDown = System.currentTimeMillis() - leftDownTime;
                                if (timeSinceDown > 200L) {
                                    mode = 1;
                                }
                            }
                        } else {
                            // Real movement cancels pending hold actions. If the hold was armed,
                            // the left button goes down and this same move already moves the
                            // dragged cursor.
                            leftDownTime = 0L;
                            if (mode == 1) {
                                hidService.setLeftButton(true);
                                mode = 2;
                            }
                        }

                        // The cast truncates toward zero, so 2.7 becomes 2 and fractions are lost
                        // on each event.
                        int moveX = (int) diffX;
                        int moveY = (int) diffY;

                        moveX = Math.max(-128, Math.min(127, moveX));
                        moveY = Math.max(-128, Math.min(127, moveY));

                        // Example: speed 25 gives 0.5, so every second move is sent, unscaled.
                        if (pointerScale < 1) {
                            pointerRemainder += pointerScale;
                            if (pointerRemainder >= 1.0) {
                                pointerRemainder -= 1.0;
                                hidService.sendMouseReport((byte) moveX, (byte) moveY);
                            }
                        } else {
                            // Example: speed 100 gives 2, so a delta of 70 becomes 140 and is
                            // clamped to 127.
                            moveX = (int) (moveX * pointerScale);
                            moveY = (int) (moveY * pointerScale);

                            moveX = Math.max(-128, Math.min(127, moveX));
                            moveY = Math.max(-128, Math.min(127, moveY));

                            hidService.sendMouseReport((byte) moveX, (byte) moveY);
                        }
                    } else {
                        hidService.sendMouseReport((byte) 0, (byte) 0);
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointerCount == 2) {
                    // A second finger stops the hold timer from arming the right-click sequence,
                    // if it has not yet run.
                    handler.removeCallbacks(leftDownAction);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count on a pointer-up still includes the lifting finger, so 2 means
                // one of two fingers is lifting.
                if (pointerCount == 2) {
                    if (mode != 3) {
                        hidService.setRightButton(true);
                        hidService.setRightButton(false);
                    } else {
                        mode = 0;
                    }
                }
                break;
        }

        // Only unconsumed events update prevX and prevY.
        prevX = currentX;
        prevY = currentY;
        return true;
    }
}
