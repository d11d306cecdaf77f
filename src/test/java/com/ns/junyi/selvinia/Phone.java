package com.ns.junyi.selvinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import hidhost.ShadowBluetoothHidDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

/**
 * Plays the phone and its user for the start and the tests: Bluetooth on, the HID stand-in as the
 * HID profile, HidService bindable, and the permissions granted when the app asks.
 */
public final class Phone {
    public static final String HOST_ADDRESS = "00:11:22:33:44:55";

    public final Application application = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public final BluetoothHidDevice hidProfile;
    public final BluetoothDevice host = adapter.getRemoteDevice(HOST_ADDRESS);
    public ActivityController<MainActivity> controller;

    public Phone() {
        // Bluetooth is switched on before anything reads the adapter, so the app sees it enabled
        // from its first check.
        shadowOf(adapter).setEnabled(true);
        hidProfile = ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
                ClassParameter.from(Context.class, application),
                ClassParameter.from(BluetoothAdapter.class, adapter));
        // getProfileProxy for HID_DEVICE hands the app this very instance.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, hidProfile);
        shadowOf(host).setName("Office PC");
        // Bonded, so the host counts among the paired devices.
        shadowOf(host).setBondState(BluetoothDevice.BOND_BONDED);
        HidService service = Robolectric.buildService(HidService.class).create().get();
        // Robolectric starts no service on bind, so bindService for HidService is answered with
        // this binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, HidService.class), service.onBind(null));
    }

    /** Starts the app with the computer it was last connected to, as a user does on first start. */
    public MainActivity start() {
        // Set before setup, because registerApp reads pluggedHost when the app registers during
        // start.
        ShadowBluetoothHidDevice.pluggedHost = host;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // start() expects the app to ask for permissions during setup; with no request, request is
        // null and the next line throws NullPointerException.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(application).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not call back on its own, so the grant is delivered by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return activity;
    }

    /** Runs what the app has posted and what the HID stack answers, until both are done. */
    public static void settle() {
        // An idle can queue new HID answers, and an answer can post new work; the loop ends only
        // after a round that delivered no answers.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (ShadowBluetoothHidDevice.deliverAnswers());
    }
}
