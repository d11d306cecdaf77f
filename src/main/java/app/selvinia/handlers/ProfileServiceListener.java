/*
 * Receives the Bluetooth profile proxy for HidService. When the HID Device proxy arrives, it is
 * stored on the service and registration starts. When that proxy goes away, the service releases
 * Bluetooth. Events for other profiles are logged and dropped.
 */
package app.selvinia.handlers;

import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import com.ns.junyi.selvinia.HidService;

public final class ProfileServiceListener implements BluetoothProfile.ServiceListener {

    public final HidService service;

    public ProfileServiceListener(HidService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Log.d("HidService", "onServiceConnected:" + profile);
        if (profile != BluetoothProfile.HID_DEVICE) return;
        Log.d("HidService", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Guards the cast below. A HID_DEVICE event with another proxy type leaves hidDevice as it
        // was and skips registration.
        if (!(proxy instanceof BluetoothHidDevice)) {
            Log.e("HidService", "Proxy received but it's not BluetoothHidDevice");
            return;
        }
        // hidDevice is set first, so the proxy is already on the service when registerHid is
        // called.
        this.service.hidDevice = (BluetoothHidDevice) proxy;
        this.service.registerHid();
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Log.d("HidService", "onServiceDisconnected:" + profile);
        if (profile != BluetoothProfile.HID_DEVICE) return;
        Log.d("HidService", "onServiceDisconnected: Unexpected Disconnected: " + profile);
        this.service.releaseBluetooth();
    }
}
