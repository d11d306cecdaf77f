/*
 * Paces HID reports on the main thread. Each sendNextReport call takes one report, sends it with
 * report id 1 if a device is connected, and posts a ReportSendTask after a delay. The chain stops
 * once the queue is empty.
 */
package app.selvinia.handlers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.os.Handler;
import android.os.Looper;

import com.ns.junyi.selvinia.HidService;

import java.util.Arrays;
import java.util.LinkedList;

public final class ReportQueue {

    public final LinkedList queue = new LinkedList<byte[]>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True from the first report taken until a call finds the queue empty.
     */
    public boolean sending = false;
    public byte[] lastReport = null;

    public synchronized void sendNextReport() {
        if (this.queue.isEmpty()) {
            this.sending = false;
            return;
        }
        this.sending = true;

        final byte[] out = (byte[]) this.queue.poll();

        // 根据报告内容决定延迟
        int delay = 30;
        // Example: after 0,0,4,0,0,0,0,0, sending the same bytes again waits 50 ms. An all-zero
        // eight-byte report, or any different one, waits 30 ms.
        if (this.lastReport != null && !Arrays.equals(out, new byte[8])) {
            if (Arrays.equals(out, this.lastReport)) {
                delay = 50;
            }
        }
        this.lastReport = out;

        HidService instance = HidService.instance;
        // If the service, its proxy or the connected device is missing, the polled report is
        // dropped, yet lastReport still changes and the next step is still scheduled.
        if (instance != null) {
            BluetoothHidDevice hidDevice = instance.hidDevice;
            if (hidDevice != null) {
                BluetoothDevice connectedDevice = instance.connectedDevice;
                if (connectedDevice != null) {
                    hidDevice.sendReport(connectedDevice, 1, out);
                }
            }
        }

        this.handler.postDelayed(new ReportSendTask(this), delay);
    }
}
