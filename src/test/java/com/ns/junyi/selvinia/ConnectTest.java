/*
 * Robolectric tests that drive the app through a Phone fixture. Each test starts MainActivity,
 * then sends Bluetooth broadcasts, clicks views and runs the main looper to check the toolbar's
 * status text, the connect screen's device list and the registered HID descriptor. Delays posted
 * to the main looper run only when a test idles it long enough, as with the list's 2 s refresh.
 * The descriptor test walks the bytes alone and starts no activity.
 */
package com.ns.junyi.selvinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.selvinia.handlers.StateBroadcastTask;
import app.ui.ConnectFragment;
import app.ui.TouchInputFragment;

import hid.HidDescriptor;
import hidhost.ShadowBluetoothHidDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import scan.ScanResult;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private final Phone phone = new Phone();
    private MainActivity activity;

    /**
     * Text of a TextView in the activity's layout, used for the toolbar's device name and status
     * fields.
     */
    private String toolbarText(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * idleFor advances the main looper's clock and runs every task due by then, so posted delays
     * are reached without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shadow sets the name and bond state that the code under test reads from the device.
     */
    private BluetoothDevice device(String address, String name, int bondState) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /**
     * The RSSI goes in as a short because EXTRA_RSSI is a short extra; the idle lets the
     * registered receiver handle the broadcast.
     */
    private void found(BluetoothDevice device, int rssi) {
        phone.application.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle lets the fragment transaction started by the menu click commit before the container
     * is read.
     */
    private ConnectFragment openConnectScreen() {
        shadowOf(activity).clickMenuItem(R.id.action_connect);
        shadowOf(Looper.getMainLooper()).idle();
        return (ConnectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Names in list order; an unnamed device gives null.
     */
    private static List<String> listed(ConnectFragment screen) {
        List<String> names = new ArrayList<>();
        for (Object result : screen.deviceAdapter.devices) {
            names.add(((ScanResult) result).device.getName());
        }
        return names;
    }

    @Test
    public void hidLinkRegistersConnectsTheHostAndShowsItsState() {
        activity = phone.start();
        ShadowBluetoothHidDevice stack = Shadow.extract(phone.hidProfile);
        // The SDP settings the stack received must carry exactly the app's descriptor bytes.
        assertArrayEquals(HidDescriptor.reportDescriptor, stack.sdpSettings.getDescriptors());
        assertEquals(phone.host, activity.hidService.connectedDevice);
        assertEquals("Office PC", toolbarText(R.id.toolbar_bt_name));
        assertEquals("已连接", toolbarText(R.id.toolbar_bt_status));

        // Disconnecting from the profile side must drive the status text back to not connected.
        phone.hidProfile.disconnect(phone.host);
        Phone.settle();
        assertEquals("未连接", toolbarText(R.id.toolbar_bt_status));

        // The app registers no more: a connect fails.
        phone.hidProfile.unregisterApp();
        Phone.settle();
        // With the app unregistered, a connect request must end in the connect-failed state.
        activity.connectDevice(phone.host.getAddress());
        Phone.settle();
        assertEquals("连接失败", toolbarText(R.id.toolbar_bt_status));

        // The state shown 1 s after start is the service's current one.
        activity = phone.start();
        // State 4 indexes ACTION_STATE_BONDED in STATE_ACTIONS; the 1000 ms idle runs the posted
        // StateBroadcastTask, which shows 已配对.
        activity.hidService.connectionState = 4;
        idle(1000);
        assertEquals("已配对", toolbarText(R.id.toolbar_bt_status));
    }

    @Test
    public void connectScreenListsFiltersAndConnectsDevices() {
        activity = phone.start();
        ConnectFragment screen = openConnectScreen();
        View screenView = screen.requireView();
        assertEquals("连接设备", ((Toolbar) screenView.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Opening the screen starts discovery by itself.
        assertTrue(adapter.isDiscovering());

        // Strongest first, one row per address, weaker than the threshold left out.
        BluetoothDevice laptop = device("AA:00:00:00:00:01", "Laptop", BluetoothDevice.BOND_BONDED);
        BluetoothDevice tv = device("AA:00:00:00:00:02", "TV", BluetoothDevice.BOND_NONE);
        // Trace: Laptop at -50, TV at -60, and Far at -90 below the threshold. Laptop found again
        // at -70 replaces its own row, so TV at -60 now ranks ahead of Laptop at -70.
        found(laptop, -50);
        found(tv, -60);
        found(device("AA:00:00:00:00:03", "Far", BluetoothDevice.BOND_NONE), -90);
        found(laptop, -70);
        // Rows are drawn only after the 2 s refresh runs, so the child count is read after this
        // idle.
        idle(2000);
        assertEquals(List.of("TV", "Laptop"), listed(screen));
        RecyclerView list = screenView.findViewById(R.id.devices_recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("TV", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());

        // The slider moves the threshold and stores it.
        screen.rssiSeekBar.setProgress(10);
        assertEquals("-90dBm", screen.rssiValueView.getText().toString());
        assertEquals(-90, screen.preferences.getInt("rssi_threshold", 0));

        // The filter keeps matching names and shows its clear icon, which clears it.
        screen.searchInput.setText("lap");
        assertEquals(List.of("Laptop"), listed(screen));
        // Index 2 of the compound drawables is the right-hand one, where the clear icon sits.
        assertNotNull(screen.searchInput.getCompoundDrawables()[2]);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the box's right edge lands on the clear icon.
        screen.searchInput.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                screen.searchInput.getRight(), 5, 0));
        assertEquals("", screen.searchInput.getText().toString());
        assertNull(screen.searchInput.getCompoundDrawables()[2]);

        // A row's connect button drops the current host, connects the device and returns to the pad.
        idle(2000);
        list.getChildAt(0).findViewById(R.id.connect_device).performClick();
        Phone.settle();
        // The settle, 200 ms idle and settle give the host's disconnect and the delayed connect
        // time to finish in order.
        idle(200);
        Phone.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TouchInputFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(laptop, activity.hidService.connectedDevice);
        assertEquals("Laptop", toolbarText(R.id.toolbar_bt_name));
        assertEquals("已连接", toolbarText(R.id.toolbar_bt_status));

        // An unbonded device is bonded first, then connected once bonded.
        shadowOf(tv).setCreatedBond(true);
        // Because createBond now reports success, an unbonded device shows pairing instead of
        // connecting.
        activity.connectDevice(tv.getAddress());
        Phone.settle();
        assertEquals("正在配对", toolbarText(R.id.toolbar_bt_status));
        shadowOf(tv).setBondState(BluetoothDevice.BOND_BONDED);
        // The BOND_BONDED change for the awaited device is what starts its connection.
        phone.application.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, tv)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        Phone.settle();
        idle(200);
        Phone.settle();
        assertEquals(tv, activity.hidService.connectedDevice);
        assertEquals("已连接", toolbarText(R.id.toolbar_bt_status));
    }

    @Test
    public void connectFromPcMakesThePhoneDiscoverableAndGuides() {
        activity = phone.start();
        ConnectFragment screen = openConnectScreen();
        screen.requireView().findViewById(R.id.connection_info_button).performClick();
        // The info button opens the connection-help dialog, identified by its title.
        assertEquals("电脑连接手机说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Clearing first makes the next started activity the discoverable request.
        shadowOf(activity).clearNextStartedActivities();
        screen.requireView().findViewById(R.id.connect_from_pc_button).performClick();
        Phone.settle();
        Intent discoverable = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
        // 300 is the discoverable duration in seconds.
        assertEquals(300, discoverable.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
        assertEquals("电脑连接手机指引", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TouchInputFragment);
        // After the guide the pad is shown again, with no back stack entry recorded.
        assertFalse(activity.hasBackStackEntry);
    }

    @Test
    public void reportDescriptorDefinesTheKeyboardAndMouseReports() {
        // Bits of input per report id, walking the descriptor's short items.
        Map<Integer, Integer> bits = new HashMap<>();
        int reportId = 0, size = 0, count = 0, depth = 0;
        byte[] descriptor = HidDescriptor.reportDescriptor;
        for (int i = 0; i < descriptor.length; ) {
            // The low two bits of a prefix give its data size; this descriptor uses only sizes 0,
            // 1 and 2.
            int prefix = descriptor[i] & 0xFF;
            int length = prefix & 0x03;
            int value = 0;
            for (int j = 0; j < length; j++) {
                // Data is little-endian, so the bytes 0x38 0x02 give 0x0238.
                value |= (descriptor[i + 1 + j] & 0xFF) << (8 * j);
            }
            // Masking with 0xFC keeps the tag and type: 0x84 is Report ID, 0x74 Report Size, 0x94
            // Report Count, 0x80 Input, 0xA0 Collection and 0xC0 End Collection.
            switch (prefix & 0xFC) {
                case 0x84: reportId = value; break;
                case 0x74: size = value; break;
                case 0x94: count = value; break;
                // Report 1 sums to 1*8 + 8*1 + 8*6 = 64 bits, and report 4 to 1*2 + 6*1 + 8*3 +
                // 8*1 = 40.
                case 0x80: bits.merge(reportId, size * count, Integer::sum); break;
                case 0xA0: depth++; break;
                case 0xC0: depth--; break;
                default: break;
            }
            // Stepping by 1 + length skips data bytes such as 0x81, so they are never read as
            // prefixes.
            i += 1 + length;
        }
        // A depth of zero means every collection opened is also closed.
        assertEquals(0, depth);
        assertEquals(Map.of(1, 64, 4, 40), bits);
    }

    @Test
    public void listKeepsStrongestFirstAndLetsThroughByThresholdAndName() {
        activity = phone.start();
        ConnectFragment screen = openConnectScreen();
        BluetoothDevice a = device("AA:00:00:00:00:0A", "Alpha", BluetoothDevice.BOND_NONE);
        BluetoothDevice b = device("AA:00:00:00:00:0B", "Beta", BluetoothDevice.BOND_NONE);
        BluetoothDevice unnamed = device("AA:00:00:00:00:0C", null, BluetoothDevice.BOND_NONE);
        found(a, -60);
        found(b, -60);
        // Equal strength goes ahead; -100 passes whatever the threshold.
        assertEquals(List.of("Beta", "Alpha"), listed(screen));
        // The unnamed device at -100 goes last; Alpha found again at -40 then moves ahead of Beta.
        found(unnamed, -100);
        found(a, -40);
        assertEquals(Arrays.asList("Alpha", "Beta", null), listed(screen));
        // A name filter leaves unnamed devices out, also when they are found again.
        screen.searchInput.setText("ET");
        found(unnamed, -30);
        found(a, -30);
        assertEquals(List.of("Beta"), listed(screen));
        // The end of a discovery starts the next one.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        phone.application.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void bondStatesAndConnectStatesShowInTheToolbar() {
        activity = phone.start();
        BluetoothDevice tv = device("AA:00:00:00:00:02", "TV", BluetoothDevice.BOND_NONE);
        // Pairing refused.
        activity.connectDevice(tv.getAddress());
        Phone.settle();
        assertEquals("配对失败", toolbarText(R.id.toolbar_bt_status));
        // Pairing started, then failed.
        shadowOf(tv).setCreatedBond(true);
        // Once createBond succeeds, the status shows pairing until a bond broadcast for this
        // device arrives.
        activity.connectDevice(tv.getAddress());
        Phone.settle();
        assertEquals("正在配对", toolbarText(R.id.toolbar_bt_status));
        // One bond-none intent is built without a device and then copied twice, once with the host
        // and once with tv as EXTRA_DEVICE.
        Intent bondNone = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        // Another device's bond change is not ours.
        phone.application.sendBroadcast(new Intent(bondNone).putExtra(BluetoothDevice.EXTRA_DEVICE, phone.host));
        Phone.settle();
        assertEquals("正在配对", toolbarText(R.id.toolbar_bt_status));
        phone.application.sendBroadcast(new Intent(bondNone).putExtra(BluetoothDevice.EXTRA_DEVICE, tv));
        Phone.settle();
        assertEquals("配对失败", toolbarText(R.id.toolbar_bt_status));
        // 5 is the BOND_NONE index in STATE_ACTIONS.
        assertEquals(5, activity.hidService.connectionState);

        // Each connection state has its text.
        String[] texts = {"未连接", "正在连接", "已连接", "正在配对", "已配对", "配对失败", "连接失败"};
        // The assertion message is the state's action, so a failure names the state that showed
        // the wrong text.
        for (int state = 0; state < texts.length; state++) {
            activity.hidService.connectionState = state;
            new StateBroadcastTask(activity).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(StateBroadcastTask.STATE_ACTIONS[state], texts[state], toolbarText(R.id.toolbar_bt_status));
        }
    }

    @Test
    public void withoutTheScanPermissionTheScreenLeadsToTheSettings() {
        activity = phone.start();
        // With the scan permission denied, the screen starts no discovery and shows the permission
        // dialog.
        shadowOf(phone.application).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        openConnectScreen();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's package.
        assertEquals("package:com.ns.junyi.selvinia", settings.getDataString());
    }

    @Test
    public void withoutBluetoothTheScreenOpensWithNoScan() {
        activity = phone.start();
        // With Bluetooth unsupported the default adapter is null, yet the screen still inflates
        // its list.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ConnectFragment screen = openConnectScreen();
        assertNull(screen.bluetoothAdapter);
        assertNotNull(screen.requireView().findViewById(R.id.devices_recycler_view));
    }
}
