package scan;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by discovery, with the signal strength it was found at.
 */
public final class ScanResult {
    public final BluetoothDevice device;
    /**
     * A short, because EXTRA_RSSI is a short extra; the value is in dBm.
     */
    public final short rssi;

    public ScanResult(BluetoothDevice device, short rssi) {
        this.device = device;
        this.rssi = rssi;
    }
}
