/*
 * Runnable posted on a TouchMouseInputListener's handler for one step of a held press. It reads
 * and writes the owner's leftDownTime, mode, vibrator and handler. Both steps do nothing once
 * leftDownTime is 0 or below, or when mode is not 0 or 1.
 */
package app.mouse;

import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.ns.junyi.selvinia.HidService;

public final class DelayedAction implements Runnable {
    public final int action;
    public final TouchMouseInputListener owner;

    // 0: vibrates after a held press and schedules action 1
    // 1: sends a right click for a held press

    public DelayedAction(TouchMouseInputListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        final TouchMouseInputListener owner = this.owner;
        if (action != 0) {
            // The owner zeroes leftDownTime on a tap, a release or movement, so a stale post stops
            // here.
            if (owner.leftDownTime <= 0L) {
                return;
            }

            int mode = owner.mode;
            if (mode == 0 || mode == 1) {
                // Clearing leftDownTime keeps a repeated post from clicking twice.
                owner.leftDownTime = 0L;
                HidService hidService = owner.hidService;
                hidService.setRightButton(true);
                hidService.setRightButton(false);
                owner.mode = 0;
            }
        } else if (owner.leftDownTime <= 0L) {
            return;
        } else {
            int mode = owner.mode;
            if (mode == 0 || mode == 1) {
                // The post comes 200 ms after the press, so gap is normally at least 200. If it is
                // shorter, the step logs and schedules nothing.
                long gap = System.currentTimeMillis() - owner.leftDownTime;
                if (gap >= 200L) {
                    Vibrator vib = owner.vibrator;
                    if (vib != null && vib.hasVibrator()) {
                        VibrationEffect effect =
                                VibrationEffect.createOneShot(100, 50);
                        vib.vibrate(effect);
                    }

                    // The right click follows 500 ms later, about 700 ms after the press.
                    owner.handler.postDelayed(owner.rightClickAction, 500L);
                } else {
                    Log.e("d", "leftDownVibratorRunnable: , gap = " + gap);
                }
            }
        }

    }
}
