/*
 * Shows the device-connection screen. It hides the activity's action bar in favour of its own
 * toolbar and fills a RecyclerView through a DeviceList adapter. It loads an RSSI threshold from
 * default preferences into a seek bar and label, and starts Bluetooth discovery only when the scan
 * permission for the running API level is granted. A BondReceiver filtered for device-found and
 * discovery-finished broadcasts is registered while the view exists. onPause stops the adapter's
 * scan handler and discovery, onDestroyView stops discovery and unregisters the receiver, and
 * onDestroy gives MainActivity its toolbar and action bar back.
 */
package app.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ns.junyi.selvinia.MainActivity;

import device.DeviceList;
import device.DeviceListListener;

import listener.SeekBarChangeListener;

import bluetooth.receiver.BondReceiver;

import app.selvinia.handlers.DrawableRes;
import app.selvinia.handlers.IdRes;
import app.selvinia.handlers.LayoutRes;
import app.selvinia.handlers.StringRes;

import java.util.Objects;

public class ConnectFragment extends Fragment implements View.OnClickListener, DeviceListListener {
    public static final int requestCode = 0;
    public RecyclerView recyclerView;
    public DeviceList deviceAdapter;
    public EditText searchInput;
    public BluetoothAdapter bluetoothAdapter;
    public SeekBar rssiSeekBar;
    public TextView rssiValueView;
    public SharedPreferences preferences;
    /**
     * Threshold in dBm, read from the rssi_threshold preference with -80 when unset. The seek bar
     * shows it offset by 100.
     */
    public int rssiThreshold;
    public Runnable pendingTask;
    public Runnable pendingStopTask;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler workHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreateView and unregistered in onDestroyView(). Each view creation must be
     * matched by exactly one onDestroyView().
     */
    public final BondReceiver discoveryReceiver = new BondReceiver(3, this);

    /**
     * Empty, so using the fragment itself as a click listener does nothing. The screen's buttons
     * get ConnectClickListener instances instead.
     */
    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onPause() {
        super.onPause();
        DeviceList deviceList = this.deviceAdapter;
        if (deviceList != null) {
            // Removes every pending callback and message on the adapter's scan handler and marks
            // it not scanning, so no queued scan step runs while paused. Any running discovery is
            // then cancelled.
            deviceList.scanHandler.removeCallbacksAndMessages(null);
            deviceList.scanning = false;
            BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                this.bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_device_connection, container, false);
        Toolbar toolbar = rootView.findViewById(IdRes.toolbar);
        // The activity's action bar is hidden before this fragment's toolbar is installed.
        // onDestroy shows it again.
        AppCompatActivity appCompatActivity = (AppCompatActivity) requireActivity();
        ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
        // Throws NullPointerException here if the activity has no action bar, before any other
        // view setup runs.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.hide();
        appCompatActivity.setSupportActionBar(toolbar);
        if (appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            appCompatActivity.getSupportActionBar().setHomeAsUpIndicator(DrawableRes.ic_arrow_back);
        }
        // ConnectClickListener modes 0, 1 and 2 are used here. Navigation goes back, the info
        // button shows the help dialog, and the PC button connects through MainActivity and then
        // goes back.
        toolbar.setNavigationOnClickListener(new ConnectClickListener(this, 0));
        toolbar.setTitle(StringRes.menu_device_connect);
        rootView.findViewById(IdRes.connection_info_button).setOnClickListener(new ConnectClickListener(this, 1));
        rootView.findViewById(IdRes.connect_from_pc_button).setOnClickListener(new ConnectClickListener(this, 2));
        this.searchInput = rootView.findViewById(IdRes.search_input);
        this.recyclerView = rootView.findViewById(IdRes.devices_recycler_view);
        this.recyclerView.setHasFixedSize(true);
        // A vertical list.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is passed to the adapter as its DeviceListListener.
        this.deviceAdapter = new DeviceList(this);
        this.recyclerView.setAdapter(this.deviceAdapter);
        this.rssiSeekBar = rootView.findViewById(IdRes.rssi_seekbar);
        this.rssiValueView = rootView.findViewById(IdRes.rssi_value);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        this.preferences = sharedPreferences;
        int threshold = sharedPreferences.getInt("rssi_threshold", -80);
        this.rssiThreshold = threshold;
        // Maps dBm to progress by adding 100. For example, the default -80 becomes progress 20,
        // and progress 0 corresponds to -100 dBm.
        this.rssiSeekBar.setProgress(threshold + 100);
        this.rssiValueView.setText(String.valueOf(this.rssiThreshold) + "dBm");
        this.rssiSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(1, this));
        // With no compound drawables, SearchClearTouchListener mode 0 finds no right-hand
        // drawable, so it clears nothing until one is set.
        this.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.searchInput.setOnTouchListener(new SearchClearTouchListener(0, this));
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        // This registration on the activity is undone by unregisterReceiver in onDestroyView.
        requireActivity().registerReceiver(this.discoveryReceiver, intentFilter);
        AlertDialog.Builder builder = null;
        // From API 31 discovery needs BLUETOOTH_SCAN. Older versions need fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
                Context context = requireContext();
                // Each permission dialog has a settings button handled by
                // PermissionSettingsListener: mode 0 for the scan permission, mode 1 for location.
                builder = new AlertDialog.Builder(context).setTitle("需要蓝牙扫描权限").setMessage("搜索蓝牙设备需要蓝牙扫描权限，请前往设置中开启").setPositiveButton("确定", null).setNegativeButton("去设置", new PermissionSettingsListener(this, 0));
            }
        } else if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Context context = requireContext();
            builder = new AlertDialog.Builder(context).setTitle("需要位置权限").setMessage("搜索蓝牙设备需要位置权限，请前往设置中开启").setPositiveButton("确定", null).setNegativeButton("去设置", new PermissionSettingsListener(this, 1));
        }
        // Without the needed permission only the dialog is shown and no scan is started; without
        // Bluetooth there is nothing to scan with
        if (builder != null) {
            builder.show();
        } else if (this.bluetoothAdapter != null) {
            // A discovery that is already running is cancelled before a new one is started.
            if (this.bluetoothAdapter.isDiscovering()) {
                this.bluetoothAdapter.cancelDiscovery();
            }
            this.bluetoothAdapter.startDiscovery();
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            this.bluetoothAdapter.cancelDiscovery();
        }
        // Pairs with the registerReceiver in onCreateView. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(this.discoveryReceiver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MainActivity mainActivity = (MainActivity) requireActivity();
        // Undoes onCreateView: MainActivity's own toolbar is set up again and the action bar
        // hidden there is shown. The cast throws if the host is not MainActivity.
        mainActivity.setupToolbar(mainActivity.findViewById(IdRes.toolbar), false);
        ActionBar supportActionBar = mainActivity.getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.show();
    }
}
