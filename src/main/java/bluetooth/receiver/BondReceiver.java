/*
 * Dispatches Android broadcasts to one of four handlers chosen by the constructor's type code, and
 * casts target to the object that handler drives. Code 0 forwards to a ReceiverBinding, 1 tracks
 * bonding of an HidService's device, and 2 updates a MainActivity's toolbar or asks for
 * discoverability. Any other code feeds discovered devices into a ConnectFragment's list. Type and
 * target must be paired to match, since each case casts target without checking.
 */
package bluetooth.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ui.ConnectFragment;
import device.DeviceList;
import device.DeviceListRefresh;
import scan.ScanResult;

import com.ns.junyi.selvinia.HidService;
import com.ns.junyi.selvinia.MainActivity;

public final class BondReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive; target must be of the class that branch casts to, or the
     * first broadcast throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public BondReceiver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            // ReceiverBinding.register creates this case with the binding itself as target, so the
            // binding's handleEvent runs for every action its filter admitted, without the intent
            // being inspected.
            case 0:
                ReceiverBinding binding = (ReceiverBinding) this.target;
                binding.handleEvent();
                break;

            case 1:
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    HidService host = (HidService) this.target;
                    // Bond changes for any device other than the address the service tracks are
                    // ignored.
                    if (host.deviceAddress.equals(device.getAddress())) {

                        // A missing bond-state extra defaults to BOND_NONE and is treated as a
                        // failed pairing; BOND_BONDING matches neither branch and changes nothing.
                        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        if (state == BluetoothDevice.BOND_BONDED) {
                            Log.d("MainActivity", "配对成功：" + device.getName());
                            host.connectionState = 4;
                            host.broadcastState("ACTION_STATE_BONDED");

                            // Skips connecting while a connection is already pending, so a bond
                            // event does not start a second attempt.
                            if (!host.connectPending) {
                                host.connect(device.getAddress());
                            }
                        } else if (state == BluetoothDevice.BOND_NONE) {
                            host.connectionState = 5;
                            Log.e("MainActivity", "配对失败");
                            host.broadcastState("ACTION_STATE_BOND_NONE");
                        }
                    }
                }
                break;

            case 2:
                if (intent.getAction() != null) {
                    Log.d("MainActivity", "mHidUpdateReceiver: onReceive: intent.getAction() = " + intent.getAction());
                    // An action outside the seven state actions is acted on only if it is
                    // ACTION_REQUEST_DISCOVERABLE; any other is logged and dropped.
                    if (!intent.getAction().equals("ACTION_STATE_DISCONNECTED")
                            && !intent.getAction().equals("ACTION_STATE_CONNECTING")
                            && !intent.getAction().equals("ACTION_STATE_CONNECTED")
                            && !intent.getAction().equals("ACTION_STATE_BONDING")
                            && !intent.getAction().equals("ACTION_STATE_BONDED")
                            && !intent.getAction().equals("ACTION_STATE_BOND_NONE")
                            && !intent.getAction().equals("ACTION_STATE_CONNECT_FAIL")) {
                        if (intent.getAction().equals("ACTION_REQUEST_DISCOVERABLE")) {
                            MainActivity mainActivity = (MainActivity) this.target;
                            Log.d("MainActivity", "setDiscoverable: enter ");
                            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                            // Asks the system dialog for 300 seconds of discoverability.
                            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                            mainActivity.startActivity(discoverableIntent);
                        }
                    } else {
                        MainActivity activity = ((MainActivity) this.target);
                        String state = intent.getAction();
                        // Without a bound service the toolbar is left unchanged, since the name
                        // and address shown come from the service.
                        if (activity.hidService != null) {
                            String stateText = "";
                            if (state.equals("ACTION_STATE_DISCONNECTED")) {
                                stateText = "未连接";
                            } else if (state.equals("ACTION_STATE_CONNECTING")) {
                                stateText = "正在连接";
                            } else if (state.equals("ACTION_STATE_CONNECTED")) {
                                stateText = "已连接";
                            } else if (state.equals("ACTION_STATE_BONDING")) {
                                stateText = "正在配对";
                            } else if (state.equals("ACTION_STATE_BONDED")) {
                                stateText = "已配对";
                            } else if (state.equals("ACTION_STATE_BOND_NONE")) {
                                stateText = "配对失败";
                            } else if (state.equals("ACTION_STATE_CONNECT_FAIL")) {
                                stateText = "连接失败";
                            }
                            activity.toolbarBtName.setText(activity.hidService.deviceName);
                            activity.toolbarBtMac.setText(activity.hidService.deviceAddress);
                            activity.toolbarBtStatus.setText(stateText);
                        }
                    }
                }
                break;

            default:
                String action = intent.getAction();
                // ACTION_FOUND results are merged into the fragment's list, and when discovery
                // finishes it is started again, so scanning restarts after every finished round.
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        // Short.MIN_VALUE is the fallback when the intent carries no signal
                        // strength.
                        short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                        ConnectFragment fragment = (ConnectFragment) this.target;

                        // A reading of exactly -100 is admitted regardless of the threshold; any
                        // other must reach it, e.g. with a threshold of -80 a reading of -75
                        // passes and -85 is dropped.
                        if (rssi == -100 || rssi >= fragment.rssiThreshold) {
                            ScanResult result = new ScanResult(device, rssi);
                            DeviceList list = fragment.deviceAdapter;

                            // Devices rejected by the list's own matches check are never stored.
                            if (list.matches(device)) {
                                int oldIndex = -1;
                                String addr = device.getAddress();

                                // Finds an earlier entry with the same address, so each device
                                // appears once and carries its latest reading.
                                for (int i = 0; i < list.devices.size(); i++) {
                                    BluetoothDevice d = ((ScanResult) list.devices.get(i)).device;
                                    if (d != null && d.getAddress().equals(addr)) {
                                        oldIndex = i;
                                        break;
                                    }
                                }

                                if (oldIndex >= 0) {
                                    list.devices.remove(oldIndex);
                                }

                                // Keep the list ordered by signal strength, strongest first
                                int insertIndex = 0;
                                // Stops at the first entry whose rssi is not greater, so a new
                                // result goes ahead of equal readings: with [-40, -60, -70] and a
                                // new -60, insertIndex becomes 1.
                                while (insertIndex < list.devices.size() && ((ScanResult) list.devices.get(insertIndex)).rssi > result.rssi) {
                                    insertIndex++;
                                }

                                list.devices.add(insertIndex, result);

                                // Debounces refreshes: while updatePending is set, further results
                                // only change the list, and a single DeviceListRefresh is posted
                                // to run 2000 ms after the first.
                                if (!list.updatePending) {
                                    list.updatePending = true;
                                    list.handler.postDelayed(new DeviceListRefresh(list), 2000L);
                                }
                            }
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    ((ConnectFragment) this.target).bluetoothAdapter.startDiscovery();
                }
                break;
        }
    }
}
