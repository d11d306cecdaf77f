/*
 * Turns the phone into a Bluetooth HID mouse and keyboard. onCreate shows the touch input
 * fragment, requests location and (on API 31+) Bluetooth permissions, registers a receiver for the
 * app's state actions and wires the edit buttons. When every permission is granted,
 * enableBluetoothAndBind asks for Bluetooth to be enabled or binds HidService. onResume reads the
 * mouse mode and speed preferences and rebuilds the input listener; in air mode it registers
 * rotation-vector and gyroscope sensors, whose events a native method turns into relative mouse
 * reports. onPause stops the sensors, and onDestroy unbinds the service and unregisters the
 * receiver.
 */
package com.ns.junyi.selvinia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.selvinia.handlers.BackStackChangeListener;
import app.selvinia.handlers.ClickHandler;
import app.selvinia.handlers.PermissionRequester;
import app.selvinia.handlers.EmptyDialogClickListener;
import app.selvinia.handlers.DialogClickHandler;
import app.selvinia.handlers.DialogShowListener;
import app.selvinia.handlers.HidServiceConnection;
import app.selvinia.handlers.StateBroadcastTask;
import app.selvinia.handlers.TitleProvider;

import app.ui.ConnectFragment;
import app.ui.TouchInputFragment;

import com.ns.junyi.selvinia.app.MyApplication;
import com.ns.junyi.selvinia.databinding.ActivityMainBinding;
import com.ns.junyi.selvinia.ui.activity.BaseActivity;
import com.ns.junyi.selvinia.ui.activity.HelpActivity;
import com.ns.junyi.selvinia.ui.activity.SettingsActivity;
import com.umeng.commonsdk.UMConfigure;

import app.mouse.AirMouseInputListener;
import app.mouse.MouseInputListener;
import app.mouse.TouchMouseInputListener;

import bluetooth.receiver.BondReceiver;

import java.util.ArrayList;

/**
 * Implements SensorEventListener itself, so onResume registers this instance for both sensors and
 * onSensorChanged tells them apart by sensor type.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, TitleProvider, SensorEventListener {
    /**
     * Air mode has no constant; the literal 1 stands for it in onResume, onSensorChanged and
     * switchMouseMode.
     */
    public static final int MOUSE_MODE_TOUCH = 0;

    private static final String TAG = "MainActivity";
    /**
     * Request code for the Bluetooth enable prompt, matched again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Preference file and key for the connection guide; connectDevice reads the key with default
     * true, so the guide shows until something stores false.
     */
    private static final String PRE_CONNECTION_GUIDE = "pre_connection_guide";
    private static final String PRE_CONNECTION_GUIDE_SHOW = "show_connection_guide";

    // Used to load the 'selvinia' library on application startup.
    static {
        // Runs when the class initialises, so the native methods below are linked before any
        // instance can call them; a missing library fails here with UnsatisfiedLinkError.
        System.loadLibrary("selvinia");
    }

    /**
     * Each fragment is created once per activity instance and reused on every showFragment call.
     */
    public final TouchInputFragment mainFragment = new TouchInputFragment();
    public final ConnectFragment connectFragment = new ConnectFragment();

    public PermissionRequester permissionRequester;
    public BluetoothAdapter bluetoothAdapter = null;
    public HidService hidService = null;
    public TextView toolbarBtName;
    public TextView toolbarBtMac;
    public TextView toolbarBtStatus;

    /**
     * Stays null until switchMouseMode runs while hidService is set; every reader checks for null
     * first.
     */
    public MouseInputListener mouseInputListener = null;
    // 可取值0 = touch mode、1 = air mode
    public int mouseMode = -1;

    // 陀螺仪传感器
    public SensorManager sensorManager;
    public Sensor gyroscopeSensor;
    public Sensor rotationVectorSensor;
    /**
     * Latest gyroscope reading per axis, in rad/s. Gyroscope events overwrite it in place and the
     * next rotation-vector event passes it to the native movement calculation.
     */
    public final float[] gyroValues = {0,0,0}; // 存储陀螺仪数据

    public boolean hasBackStackEntry = false;
    /**
     * Holds the result of bindService, so onDestroy only unbinds a connection that was actually
     * made.
     */
    public boolean serviceBound = false;

    /**
     * Static, so it needs no instance; onCreate registers the receiver with it, and each of the
     * nine plain action strings must match exactly what the sender uses.
     */
    public static IntentFilter createStateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_STATE_DISCONNECTED");
        filter.addAction("ACTION_STATE_CONNECTING");
        filter.addAction("ACTION_STATE_CONNECTED");
        filter.addAction("ACTION_STATE_BONDING");
        filter.addAction("ACTION_STATE_BONDED");
        filter.addAction("ACTION_STATE_BOND_NONE");
        filter.addAction("ACTION_STATE_CONNECT_FAIL");
        filter.addAction("ACTION_REQUEST_DISCOVERABLE");
        filter.addAction("ACTION_EXTRA_DATA");
        return filter;
    }

    /**
     * Only logs; the edit buttons get ClickHandler instances instead of this listener.
     */
    public void onClick(View v)
    {
        Log.i("MainActivity", "onClick");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding only supplies the root view; every later view is looked up with
        // findViewById.
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar,false);

        toolbarBtName = findViewById(R.id.toolbar_bt_name);
        toolbarBtMac = findViewById(R.id.toolbar_bt_mac);
        toolbarBtStatus = findViewById(R.id.toolbar_bt_status);

        // hasBackStackEntry follows the back stack changes.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new BackStackChangeListener(this));

        // showFragment puts even this first transaction on the back stack, so the first back press
        // removes the touch fragment and only a second press finishes the activity.
        showFragment(mainFragment);



        // 初始化蓝牙适配器
        BluetoothManager bluetoothService = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // With no Bluetooth service, bluetoothAdapter stays null, no permissions are requested,
        // and enableBluetoothAndBind returns at its null check.
        if (bluetoothService == null) {
            Log.e(TAG, "initBT: bluetoothService == null");
        }
        else {
            bluetoothAdapter = bluetoothService.getAdapter();
            if (bluetoothAdapter == null) {
                Log.i(TAG, "Bluetooth is not supported.");
            }
            else{
                // 启动权限请求
                ArrayList<String> permissionList = new ArrayList<>();
                // Location and internet are requested on every API level.
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionList.add(Manifest.permission.INTERNET);

                // From API 31 the Bluetooth connect, advertise and scan permissions are runtime
                // permissions and join the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
                    permissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                    permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
                }
                // 权限请求
                permissionRequester = new PermissionRequester(this, permissionList.toArray(new String[0]),this);
                // onRequestPermissionsResult handles only request code 1 and binds the service
                // only when nothing was denied.
                permissionRequester.requestPermissions();
            }
        }

        // On API 33 and higher the receiver is registered as not exported, so apps outside this
        // package cannot deliver these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, createStateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(stateReceiver, createStateIntentFilter());
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // StateBroadcastTask runs once, one second after onCreate, on the main thread.
        handler.postDelayed(new StateBroadcastTask(this), 1000);

        // A missing preference counts as not accepted, so the dialog appears until the user has
        // agreed.
        if (!getSharedPreferences("pre_privacy_policy", MODE_PRIVATE)
                .getBoolean("privacy_policy_accepted", false)) {
            showPrivacyPolicyDialog();
        }
        else {
            // UMeng
            MyApplication application = (MyApplication) getApplication();
            Log.d("MyApplication", "initUMengSDK: enter");
            // Analytics starts here only when acceptance is already stored; otherwise the dialog's
            // agree button goes to DialogClickHandler with code 1.
            UMConfigure.submitPolicyGrantResult(application, true);
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "official", 1, null);
        }

        // 陀螺仪
        // 获取传感器管理器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks the sensor; onResume checks each one
        // before registering it.
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Button btn_keyboard = findViewById(R.id.btn_keyboard);
        // Each ClickHandler gets an index telling the buttons apart: 0 keyboard, then 1 to 6 for
        // select all, cut, undo, copy, paste and save.
        btn_keyboard.setOnClickListener(new ClickHandler(this, 0));
        Button btn_select_all = findViewById(R.id.btn_select_all);
        Button btn_cut = findViewById(R.id.btn_cut);
        Button btn_undo = findViewById(R.id.btn_undo);
        Button btn_copy = findViewById(R.id.btn_copy);
        Button btn_paste = findViewById(R.id.btn_paste);
        Button btn_save = findViewById(R.id.btn_save);
        btn_select_all.setOnClickListener(new ClickHandler(this, 1));
        btn_cut.setOnClickListener(new ClickHandler(this, 2));
        btn_undo.setOnClickListener(new ClickHandler(this, 3));
        btn_copy.setOnClickListener(new ClickHandler(this, 4));
        btn_paste.setOnClickListener(new ClickHandler(this, 5));
        btn_save.setOnClickListener(new ClickHandler(this, 6));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An empty back stack finishes the activity rather than popping.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            Log.d(TAG, "onBackPressed: popBackStack");
        }
        else {
            Log.d(TAG, "onBackPressed: finish");
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Pops one entry first when the flag is set, and clears the flag itself. The
        // FragmentManager queues the pop and the following replace and runs them in order, so the
        // connect fragment replaces the current one.
        if (itemId == R.id.action_connect) {
            if (hasBackStackEntry) {
                hasBackStackEntry = false;
                getSupportFragmentManager().popBackStack();
            }
            showFragment(connectFragment);
            return true;
        }
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (itemId == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // 显示隐私政策弹窗
    private void showPrivacyPolicyDialog() {
        // Not cancelable, so only the two buttons close it; the disagree button's listener is
        // EmptyDialogClickListener.
        new AlertDialog.Builder(this)
                .setTitle("用户隐私协议")
                .setMessage("我们将收集一些必要的数据用于分析和优化体验，请阅读隐私政策。")
                .setPositiveButton("同意", new DialogClickHandler(this, 1))
                .setNegativeButton("不同意", new EmptyDialogClickListener())
                .setCancelable(false)
                .show();
    }

    // 加载指定Fragment
    public void showFragment(Fragment fragmentToShow) {
        // A null fragment is ignored. Each call replaces the container's content and pushes an
        // unnamed back-stack entry.
        if (fragmentToShow != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragmentToShow);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled; other codes are left to the superclass call above.
        if (requestCode == 1) {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            // permissions and grantResults are parallel arrays. An empty result, as delivered when
            // the request is interrupted, leaves the list empty and goes straight to
            // enableBluetoothAndBind.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                enableBluetoothAndBind();
            }
            else {
                // For example, two denied permissions give "a, b" in the log and the dialog.
                String denied = String.join(", ", deniedPermissions);
                Log.i(TAG, "onPermissionDenied, deniedPermissions: " + denied);
                // The settings page below opens right after this dialog is shown, without waiting
                // for either button.
                new AlertDialog.Builder(this)
                        .setTitle("权限被拒绝")
                        .setMessage("以下权限被拒绝，可能导致部分功能无法使用：\n\n"
                                + denied + "\n\n请前往设置中开启相应权限")
                        .setPositiveButton("确定", null)
                        .setNegativeButton("去设置", new DialogClickHandler(this, 0))
                        .show();
                // 打开应用详情设置页
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }
    }

    /**
     * Returns early if a service is already held or there is no adapter. When Bluetooth is off it
     * asks the user and binding continues in onActivityResult; when it is on it binds now.
     */
    public void enableBluetoothAndBind() {
        Log.i(TAG, "onPermissionGranted");
        if (hidService != null) {
            Log.d(TAG, "onPermissionGranted: mService != null");
            return;
        }

        if (bluetoothAdapter == null) {
            Log.e(TAG, "mBluetoothAdapter == null");
            return;
        }
        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // From Android 12, without BLUETOOTH_CONNECT the enable request is abandoned and the
            // service stays unbound until permissions are granted again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The user's answer comes back in onActivityResult under REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        else {
            // 没有则绑定服务
            Intent intent = new Intent(this, HidService.class);
            // BIND_AUTO_CREATE creates HidService if it is not running; serviceConnection receives
            // the connection callbacks.
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 表示用户返回了
        switch (requestCode) {

            case REQUEST_ENABLE_BT:
                // Only RESULT_OK binds; any other result leaves hidService null and shows a toast.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(this, HidService.class);
                    serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
                else
                // 添加日志记录当用户拒绝启用蓝牙时
                {
                    Log.i(TAG, "User declined to enable Bluetooth");
                    Toast.makeText(this, "User declined to enable Bluetooth", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // serviceConnection 是一个用于与可绑定服务建立连接的对象
    public final HidServiceConnection serviceConnection = new HidServiceConnection(this);

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // getTitleResId 返回标题的资源ID
    @Override
    public int getTitleResId() {
        // Supplies the app name as the title through TitleProvider.
        return R.string.app_name;
    }

    /**
     * Field initialisers run during construction, so this receiver and serviceConnection already
     * exist when onCreate registers the receiver.
     */
    public final BondReceiver stateReceiver = new BondReceiver(2, this);

    /**
     * Needs a non-null macAddress, since isEmpty is called on it. An empty address puts the
     * service into scan mode and may show the guide; any other address is passed to
     * hidService.connect unchanged.
     */
    public void connectDevice(String macAddress) {
        Log.i(TAG, "connect " + macAddress);
        if (hidService == null) {
            Log.i(TAG, "mService == null");
            return;
        }
        if(macAddress.isEmpty()) {
            hidService.setScanMode();
            SharedPreferences guidePreferences = getSharedPreferences(
                    PRE_CONNECTION_GUIDE, MODE_PRIVATE);
            // Default true, so the guide shows on first use.
            boolean isShow = guidePreferences.getBoolean(PRE_CONNECTION_GUIDE_SHOW, true);
            if (isShow) {
                View view = getLayoutInflater()
                        .inflate(R.layout.dialog_connection_instructions, null);

                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle("电脑连接手机指引")
                        .setView(view)
                        .setPositiveButton("确定", null)
                        .create();

                dialog.setOnShowListener(new DialogShowListener(dialog));
                dialog.show();
            }

        }
        else {
            hidService.connect(macAddress);
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        // Checked before super.onResume. A false result from initBluetooth only shows a long
        // toast; the steps below still run.
        if (hidService != null) {
            if (!hidService.initBluetooth()) {
                Toast.makeText(this, "该手机不支持蓝牙HID功能", Toast.LENGTH_LONG).show();
            }
        }
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // 鼠标模式切换
        if (preferences.getBoolean(getString(R.string.pre_mouse_mode_air), true)) {
            // The air-mode preference defaults to true, so a fresh install starts in air mode.
            mouseMode = 1;
        } else {
            mouseMode = MOUSE_MODE_TOUCH;
        }
        // Rebuilds the input listener on every resume, picking up mode changes made in settings.
        switchMouseMode(mouseMode);


        // 设置鼠标速度
        int cursorSpeed = preferences.getInt(getString(R.string.pre_cursor_speed), 50);
        // Both speeds default to 50 when the preference is unset.
        int wheelSpeed = preferences.getInt(getString(R.string.pre_scroll_speed), 50);
        // 设置光标速度
        if (mouseInputListener != null) {
            mouseInputListener.SetCursorSpeed(cursorSpeed);
            mouseInputListener.SetWheelSpeed(wheelSpeed);
        }
        // 注册传感器监听器

        if (mouseMode == 1) {
            // 注册监听器
            if (rotationVectorSensor != null) {
                // The rate argument is a period in microseconds: 5000 asks for about 200 events
                // per second, and the system may deliver them at another rate.
                sensorManager.registerListener(MainActivity.this, rotationVectorSensor, 5000);
            }
            if (gyroscopeSensor != null) {
                sensorManager.registerListener(MainActivity.this, gyroscopeSensor, 5000);
            }
            // Air mode also hands the cursor speed to the native side used by
            // calculateMouseMovement.
            setAirCursorSpeed(cursorSpeed);
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // 注销传感器监听器
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for; onResume registers
            // again.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onStart() {
        // The lifecycle callbacks here only log before calling the superclass.
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Unbind from the service, if it was bound
        if (serviceBound) {
            // Unbinding a connection that was never bound throws IllegalArgumentException, which
            // the serviceBound check avoids.
            unbindService(serviceConnection);
        }
        // Unconditional, because onCreate always registers the receiver.
        unregisterReceiver(stateReceiver);
    }

    /*A native method that is implemented by the 'selvinia' native library,
     * which is packaged with this application.*/
    public native String stringFromJNI();
    /*初始化空中鼠标光标速度*/
    public native void setAirCursorSpeed(int speed);
    /*计算空中鼠标运动*/
    public native int[] calculateMouseMovement(float[] rotationVector, float[] gyroValues, float[] magnetometerValues);

    /**
     * 传感器数值变化回调
     *
     * @param event The [SensorEvent].
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Touch mode ignores sensor events, including any that arrive before onPause unregisters.
        if (mouseMode != 1) {
            return;
        }

        // Only rotation-vector events send movement; gyroscope events just refresh gyroValues for
        // the next one.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // 准备保存结果的数组，它是一个四维数组，表示四元数（w, x, y, z）
            float[] quaternionValues = new float[4];
            // 使用 SensorManager 将旋转向量转换为四元数
            SensorManager.getQuaternionFromVector(quaternionValues, event.values);

            // The quaternion is passed with the latest gyro values and no magnetometer data. For
            // example, a result of {300, -5} is sent as (127, -5), and {0, 0} sends nothing.
            int[] movement = calculateMouseMovement(quaternionValues, gyroValues, null);
            // 只有当计算出的位移不为0时，才发送数据
            if (movement != null && (Math.abs(movement[0]) > 0 || Math.abs(movement[1]) > 0)) {
                // 发送数据
                if (hidService != null) {
                    // Each axis is clamped to the byte range the report carries, so a fast turn
                    // does not wrap around and reverse direction.
                    hidService.sendMouseReport((byte) Math.max(-128, Math.min(127, movement[0])),
                            (byte) Math.max(-128, Math.min(127, movement[1])));
                }
            }

        }
        else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Copied in place rather than reassigned, because the array field is final and the
            // next rotation-vector event reads it.
            gyroValues[0] = event.values[0];
            gyroValues[1] = event.values[1];
            gyroValues[2] = event.values[2];
        }
    }

    /**
     * Attaches whichever listener exists now; a view attached earlier keeps the old listener after
     * switchMouseMode builds a new one, until it is attached again.
     */
    public void setOnTouchListener(View view) {
        Log.d("MainActivity", "setOnTouchListener: enter");
        if (mouseInputListener == null) {
            Log.d("MainActivity", "setOnTouchListener: mMouseInputListener == null");
            return;
        }
        view.setOnTouchListener(mouseInputListener);
    }


    public void sendKey(byte keyCode) {
        // Uses the static HidService.instance rather than the bound hidService field.
        HidService hidService = HidService.instance;
        if (hidService == null) {
            Log.e(TAG, "sendKey: HidService is null");
            return;
        }
        // Sends two reports, one with first argument 1 and the key code in slot 0, then one with 0
        // and all six slots zero, so each call is a single press followed by a release.
        byte[] key = {0, 0, 0, 0, 0, 0};
        key[0] = keyCode;
        hidService.sendKeyboardReport((byte) 1, key);
        key[0] = 0;
        hidService.sendKeyboardReport((byte) 0, key);
    }

    /**
     * 切换鼠标输入模式
     * @param mode 0 = touch mode、1 = air mode
     */
    public void switchMouseMode(int mode) {
        Log.d(TAG, "switchMouseMode: enter, mode = " + mode);
        // Only 0 and 1 are accepted; for example, the initial -1 is logged and rejected, leaving
        // mouseMode unchanged.
        if (mode != 1 && mode != MOUSE_MODE_TOUCH) {
            Log.e(TAG, "invalid mode: " + mode);
            return;
        }
        mouseMode = mode;
        // Without a bound service no listener is built, so mouseInputListener stays null and the
        // cursor and wheel speeds in onResume are skipped; the listener built once the service
        // connects takes them from the settings.
        if (hidService == null) {
            Log.d(TAG, "switchMouseMode: mService == null");
            return;
        }
        //初始化鼠标监听器
        if (mouseMode == 1) {
            // A new listener is built on every call and replaces the previous one.
            mouseInputListener = new AirMouseInputListener(this, hidService);
        }
        else {
            mouseInputListener = new TouchMouseInputListener(this, hidService);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        mouseInputListener.SetCursorSpeed(preferences.getInt(getString(R.string.pre_cursor_speed), 50));
        mouseInputListener.SetWheelSpeed(preferences.getInt(getString(R.string.pre_scroll_speed), 50));
        // 触摸板初始化
        View view = findViewById(R.id.mouse_input);
        // The touch area gets the new listener right away, so touches go to the mode chosen here.
        view.setOnTouchListener(mouseInputListener);
    }
}
