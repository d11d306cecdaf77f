/*
 * Turns Bluetooth HID Device profile callbacks into state on the shared HidService: appRegistered,
 * connectedDevice, connectionState, deviceName and deviceAddress. When registration succeeds and a
 * remote device is given, it starts a connection and reports a connecting state. The later
 * connection callback then fills in or clears the connected device. State changes are announced
 * through broadcastState with an ACTION_STATE_ string.
 */
package app.selvinia.handlers;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ns.junyi.selvinia.HidService;

public final class HidCallback extends BluetoothHidDevice.Callback {

    public final HidService service;

    public HidCallback(HidService service) {
        this.service = service;
    }

    @Override
    public void onAppStatusChanged(final BluetoothDevice pluggedDevice, final boolean registered) {
        // Without BLUETOOTH_CONNECT the method returns before touching any field, so even an
        // unregistration leaves appRegistered unchanged.
        if (ContextCompat.checkSelfPermission(
                this.service.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("HidService", "onAppStatusChanged: no permission BLUETOOTH_CONNECT");
            return;
        }
        final String info = pluggedDevice != null ? pluggedDevice.getName() : "null";
        Log.d("HidService", "onAppStatusChanged:" + info + " registered:" + registered);

        if (!registered) {
            this.service.appRegistered = false;
            return;
        }
        if (ContextCompat.checkSelfPermission(
                this.service.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("HidService", "onAppStatusChanged: no permission BLUETOOTH_CONNECT");
            return;
        }
        this.service.appRegistered = true;

        Log.d("HidService", "paired devices connection state: "
                + this.service.hidDevice.getConnectionState(pluggedDevice));
        // Connects only when a device was given and is not yet connected. The else branch covers
        // both a null device and one that is already connected.
        if ((pluggedDevice != null)
                && (this.service.hidDevice.getConnectionState(pluggedDevice) != BluetoothProfile.STATE_CONNECTED)) {
            // Connect target remote device after app registered
            boolean ok = this.service.hidDevice.connect(pluggedDevice);
            Log.d("HidService", "hidDevice connect:" + ok);
            // Name and address are stored before the link is up, so onConnectionStateChanged can
            // match a later disconnect against this address.
            this.service.deviceName = pluggedDevice.getName();
            this.service.deviceAddress = pluggedDevice.getAddress();
            this.service.connectionState = BluetoothProfile.STATE_CONNECTING; // Waiting for connected
            this.service.broadcastState("ACTION_STATE_CONNECTING");
        } else {
            Log.d("HidService", "onAppStatusChanged: no paired devices");
        }
    }

    @Override
    public void onConnectionStateChanged(final BluetoothDevice device, final int state) {
        Log.d("HidService", "onConnectionStateChanged:" + device + "  state:" + state);
        // Only the connected and disconnected states change anything; other states are just
        // logged.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            this.service.connectedDevice = device;
            this.service.connectionState = BluetoothProfile.STATE_CONNECTED;
            this.service.deviceAddress = device.getAddress();
            this.service.deviceName = device.getName();
            this.service.broadcastState("ACTION_STATE_CONNECTED");
        }
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            this.service.connectedDevice = null;
            // connectedDevice is cleared for any device, but the state and the broadcast change
            // only for the stored address. For example, if A is stored and B drops,
            // connectedDevice becomes null, connectionState stays as it was, and nothing is
            // broadcast. deviceAddress must be non-null by this point.
            if (this.service.deviceAddress.equals(device.getAddress())) {
                this.service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                this.service.broadcastState("ACTION_STATE_DISCONNECTED");
            }
        }
    }
}
