/*
 * Runs the phone as a Bluetooth HID device that a computer can pair with and use as a keyboard and
 * mouse. initBluetooth asks the adapter for the HID_DEVICE profile proxy, or goes straight to
 * registerHid when hidDevice is already held, and registerHid registers the SDP and QoS settings
 * below together with an HidCallback. connect then bonds with or connects to a host by address,
 * and the send methods build reports for the connected host. Progress is published as broadcast
 * intents named by action strings. onCreate must run before the send methods, since it creates
 * reportQueue and registers the bond receiver.
 */
package com.ns.junyi.selvinia;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import bluetooth.receiver.BondReceiver;

import hid.HidDescriptor;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;

import task.DelayedConnectTask;

import app.selvinia.handlers.HidCallback;
import app.selvinia.handlers.ProfileServiceListener;
import app.selvinia.handlers.ReportQueue;
import app.selvinia.handlers.ServiceBinder;

public class HidService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service instance is
     * alive.
     */
    public static HidService instance;
    public final ServiceBinder binder = new ServiceBinder(this);
    /**
     * Created in onCreate; sendKeyboardReport locks on it, so it must not be null when keyboard
     * reports are sent.
     */
    public ReportQueue reportQueue;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Starts empty, so the first connect to any address counts as a new device and broadcasts
     * ACTION_STATE_DISCONNECTED.
     */
    public String deviceAddress = "";
    public String deviceName = "";
    public BluetoothHidDevice hidDevice = null;
    /**
     * All three send methods refuse to build a report while this is null.
     */
    public BluetoothDevice connectedDevice = null;
    /**
     * Held button state; every report from sendMouseReport carries the current pair of flags in
     * its first byte.
     */
    public boolean leftButton = false;
    public boolean rightButton = false;
    public boolean appRegistered = false;
    public boolean connectPending = false;
    /**
     * Mixes BluetoothProfile STATE_ constants with other numeric values, each of which connect
     * pairs with the broadcast action it sends.
     */
    public int connectionState = 0;
    /**
     * Passed as the outgoing QoS argument of registerApp; no incoming QoS is given.
     */
    public final BluetoothHidDeviceAppQosSettings qosSettings = new BluetoothHidDeviceAppQosSettings(
            BluetoothHidDeviceAppQosSettings.SERVICE_BEST_EFFORT,
            800,
            9,
            0,
            11250,
            BluetoothHidDeviceAppQosSettings.MAX);
    /**
     * SDP record offered to hosts; its last argument is the report descriptor that fixes the byte
     * layouts the send methods write.
     */
    public final BluetoothHidDeviceAppSdpSettings sdpSettings = new BluetoothHidDeviceAppSdpSettings(
            "palmpoint",
            "palmpoint for you",
            "acmesoft",
            (byte) 0xC0,
            HidDescriptor.reportDescriptor);

    /**
     * Registered for bond state changes in onCreate and unregistered in onDestroy.
     */
    public final BondReceiver bondReceiver = new BondReceiver(1, this);

    /**
     * Returns true when the app is already registered or a held proxy was reused; otherwise the
     * result only says whether the asynchronous proxy request was accepted, not that registration
     * finished.
     */
    public final boolean initBluetooth() {
        Log.d("HidService", "InitBluetooth: isRegisterApp = " + appRegistered);
        if (appRegistered) {
            return true;
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (hidDevice != null) {
            Log.d("HidService", "InitBluetooth: mHidDevice exist");
            // registerHid can still return without registering, for example without
            // BLUETOOTH_CONNECT, yet true is returned here.
            registerHid();
            return true;
        } else {
            // The proxy arrives later through the listener, which is given this service.
            boolean success = bluetoothAdapter.getProfileProxy(
                    this,
                    new ProfileServiceListener(this),
                    BluetoothProfile.HID_DEVICE
            );
            if (!success) {
                Log.e("HidService", "getProfileProxy for BluetoothProfile.HID_DEVICE fail");
            }

            return success;
        }
    }

    /**
     * Unregisters the HID app while hidDevice is still usable, then closes the proxy and drops the
     * reference, so initBluetooth no longer finds a held proxy.
     */
    public final void releaseBluetooth() {
        Log.d("HidService", "UnitBluetooth");
        if (hidDevice != null) {
            hidDevice.unregisterApp();

            if (bluetoothAdapter != null) {
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_DEVICE, hidDevice);
            }
            hidDevice = null;
        }
    }

    /**
     * The message becomes the intent action with no extras, so receivers tell states apart only by
     * the action string.
     */
    public final void broadcastState(String msg) {
        Intent intent = new Intent(msg);
        sendBroadcast(intent);
    }

    /**
     * Clears connectPending, then ends in one of four ways: nothing when the address is already
     * connecting or connected, a bond request for an unbonded device, a delayed retry after
     * disconnecting the current host, or a direct connect. Example: with deviceAddress still empty
     * and a bonded device, a first call broadcasts ACTION_STATE_DISCONNECTED and then
     * ACTION_STATE_CONNECTING or ACTION_STATE_CONNECT_FAIL.
     */
    public final void connect(String address) {
        Log.d("MainActivity", "HidService: address:" + address);
        this.connectPending = false;

        if (this.bluetoothAdapter != null && address != null) {
            if (this.hidDevice == null) {
                Log.w("MainActivity", "mHidDevice not initialized");
                return;
            } else if (address.equals(this.deviceAddress) && (this.connectionState == BluetoothProfile.STATE_CONNECTING || this.connectionState == BluetoothProfile.STATE_CONNECTED)) {
                Log.d("MainActivity", "device already connect");
                return;
            } else {
                // Switching to a different host first reports the old link as disconnected.
                if (!address.equals(this.deviceAddress)) {
                    this.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    this.broadcastState("ACTION_STATE_DISCONNECTED");
                }

                BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
                if (device == null) {
                    Log.w("MainActivity", "Device not found.  Unable to connect.");
                    return;
                } else {
                    // Name and address are recorded before the bond check, so they are also set
                    // when this call only starts bonding.
                    this.deviceName = device.getName();
                    this.deviceAddress = address;
                    int bondState = device.getBondState();
                    String action;

                    // An unbonded device is only bonded here and not connected; the connection has
                    // to be started again once bonding finishes.
                    if (bondState == BluetoothDevice.BOND_NONE) {
                        // 设备尚未配对，先尝试配对
                        try {
                            Log.d("HidService", "尝试发起配对...");
                            // createBond with a transport argument is looked up by reflection; a
                            // missing method or a failed invoke lands in the catch and ends the
                            // same way as a refused request.
                            Method createBondMethod = BluetoothDevice.class.getMethod("createBond", int.class);
                            boolean result = (Boolean) createBondMethod.invoke(device, BluetoothDevice.TRANSPORT_BREDR);
                            Log.d("HidService", "use BluetoothDevice.TRANSPORT_BREDR");

                            if (result) {
                                Log.d("HidService", "配对请求已发送");
                                this.connectionState = 3;
                                action = "ACTION_STATE_BONDING";
                            } else {
                                Log.e("HidService", "配对请求失败");
                                this.connectionState = 5;
                                action = "ACTION_STATE_BOND_NONE";
                            }
                            this.broadcastState(action);
                        } catch (Exception e) {
                            this.connectionState = 5;
                            action = "ACTION_STATE_BOND_NONE";
                            this.broadcastState(action);
                            e.printStackTrace();
                        }
                        return;
                    }
                    // An existing host link is torn down first and a DelayedConnectTask carrying
                    // the address is posted to the main looper to run after 200 ms, instead of
                    // connecting at once.
                    if (connectedDevice != null) {
                        Log.d("HidService", "Disconnecting current device before connecting new one...");
                        hidDevice.disconnect(connectedDevice);
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new DelayedConnectTask(3, this, address),
                                200
                        );

                        return;
                    } else {
                        // 设备已配对，执行连接
                        boolean connected = this.hidDevice.connect(device);
                        Log.d("HidService", "connect result:" + connected);
                        // A true return from connect only means the request was started, so the
                        // state becomes STATE_CONNECTING rather than connected.
                        if (connected) {
                            this.connectionState = BluetoothProfile.STATE_CONNECTING;
                            action = "ACTION_STATE_CONNECTING";
                        } else {
                            this.connectionState = 6;
                            action = "ACTION_STATE_CONNECT_FAIL";
                        }

                        this.broadcastState(action);
                    }
                }
            }
        } else {
            Log.w("MainActivity", "BluetoothAdapter not initialized or unspecified address.");
        }
    }

    /**
     * Needs both hidDevice and BLUETOOTH_CONNECT; if either is missing it logs and returns without
     * registering.
     */
    public final void registerHid() {
        Log.d("HidService", "registerBluetoothHid");
        if (hidDevice == null) {
            Log.e("HidService", "(mHidDevice == null");
            return;
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e("HidService", "registerBluetoothHid: no permission BLUETOOTH_CONNECT");
            return;
        }

        // Each call creates a new cached thread pool on which HidCallback is run; the null
        // argument means no incoming QoS settings.
        this.hidDevice.registerApp(
                this.sdpSettings,
                null,
                this.qosSettings,
                Executors.newCachedThreadPool(),
                new HidCallback(this)
        );
    }

    /**
     * Builds the 8-byte keyboard report: modifier, a zero reserved byte, then up to six key codes.
     * keyData must not be null; longer arrays are cut to six and shorter ones leave zeros, so
     * {0x04, 0x05} fills bytes 2 and 3 and leaves bytes 4 to 7 zero. Reports go through
     * reportQueue rather than straight to sendReport.
     */
    public final void sendKeyboardReport(byte modifier, byte[] keyData) {
        String text = "sendKeyboardKeys failed, ";
        if (hidDevice == null) {
            text = text + "hid device is null!";
        } else if (connectedDevice == null) {
            text = text + "hid device is not connected!";
        } else {
            byte[] reportData;
            reportData = new byte[8];
            reportData[0] = modifier;
            reportData[1] = 0;
            System.arraycopy(keyData, 0, reportData, 2, Math.min(keyData.length, 6));

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                text = "sendKeyboardKeys: no permission BLUETOOTH_CONNECT";
            } else {
                // The report is offered before the idle check, so sendNextReport, when it is
                // started here, finds it in the queue.
                synchronized (reportQueue) {
                    reportQueue.queue.offer(reportData);
                    // Start sending only when the queue is idle
                    if (!reportQueue.sending) {
                        reportQueue.sendNextReport();
                    }
                }
                return;
            }
        }

        Log.e("HidService", text);
    }

    /**
     * Asks MainActivity, through its state receiver, to make the phone discoverable so that the
     * computer can connect to it.
     */
    public final void setScanMode() {
        broadcastState("ACTION_REQUEST_DISCOVERABLE");
    }

    /**
     * Sends a report with zero movement so the host sees the button change at once; the right
     * button keeps its current state in the same report.
     */
    public final void setLeftButton(boolean isPressed) {
        this.leftButton = isPressed;
        sendMouseReport((byte) 0, (byte) 0);
    }

    /**
     * Builds a 5-byte mouse report: button bits in byte 0, x and y deltas in bytes 1 and 2, both
     * wheel bytes left at zero. It is sent directly under report ID 4 without going through
     * reportQueue.
     */
    public final void sendMouseReport(byte x, byte y) {
        String text = "sendMouse failed, ";
        if (hidDevice == null) {
            text = text + " hid device is null!";
        } else if (connectedDevice == null) {
            text = text + " hid device is not connected!";
        } else {
            byte[] reportData = new byte[5];
            // Bit 0 is the left button and bit 1 the right: left alone gives 0x01, right alone
            // 0x02, both 0x03. The shift binds tighter than the bitwise or, so only the right flag
            // is shifted.
            reportData[0] |= (
                    (this.leftButton ? 1 : 0)
                            | (this.rightButton ? 1 : 0) << 1
            );
            reportData[1] = x;
            reportData[2] = y;

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                text = "sendMouse: no permission BLUETOOTH_CONNECT";
            } else {
                this.hidDevice.sendReport(this.connectedDevice, 4, reportData);
                return;
            }
        }

        Log.e("HidService", text);
    }

    /**
     * Same as setLeftButton, but for bit 1 of the mouse report.
     */
    public final void setRightButton(boolean isPressed) {
        this.rightButton = isPressed;
        sendMouseReport((byte) 0, (byte) 0);
    }

    /**
     * Uses the same 5-byte layout and report ID as sendMouseReport but fills only the wheel bytes,
     * so button bits and movement are sent as zero in this report.
     */
    public final void sendWheelReport(byte hWheel, byte vWheel) {
        String text = "sendWheel failed, ";
        if (hidDevice == null) {
            text += " hid device is null!";
        } else if (connectedDevice == null) {
            text += " hid device is not connected!";
        } else {
            byte[] reportData = new byte[5];
            // vWheel goes in byte 3, the descriptor's vertical wheel, and hWheel in byte 4, its
            // horizontal wheel (AC Pan).
            reportData[3] = vWheel;
            reportData[4] = hWheel;

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                text = "sendWheel: no permission BLUETOOTH_CONNECT";
            } else {

                this.hidDevice.sendReport(this.connectedDevice, 4, reportData);
                return;
            }
        }

        Log.e("HidService", text);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        Log.d("HidService", "onBind");
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        Log.d("HidService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        reportQueue = new ReportQueue();
        Log.d("HidService", "onCreate");

        // 在onCreate中注册
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
        registerReceiver(bondReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        Log.d("HidService", "onDestroy");
        instance = null;
        releaseBluetooth();
        unregisterReceiver(bondReceiver);
        super.onDestroy();
    }
}
