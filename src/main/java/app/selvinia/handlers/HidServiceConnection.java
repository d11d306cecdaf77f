/*
 * Links MainActivity to the local HidService. On connect it hands the service to the activity,
 * starts the service's Bluetooth setup and reapplies the current mouse mode. On an unexpected
 * disconnect it unbinds and marks the service unbound.
 */
package app.selvinia.handlers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ns.junyi.selvinia.HidService;
import com.ns.junyi.selvinia.MainActivity;

public final class HidServiceConnection implements ServiceConnection {

    public final MainActivity activity;

    public HidServiceConnection(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This is called when the connection with the service has been established
        Log.d("MainActivity", "onServiceConnected");
        // The cast holds only when the bound service returns a ServiceBinder, which carries the
        // HidService instance directly.
        ServiceBinder localBinder = (ServiceBinder) service;
        HidService hidService = localBinder.service;
        this.activity.hidService = hidService;
        if (!hidService.initBluetooth()) {
            // When initBluetooth fails the user sees a long toast, but the mouse mode below is
            // still applied.
            Toast.makeText(
                    this.activity,
                    "\u8be5\u624b\u673a\u4e0d\u652f\u6301\u84dd\u7259HID\u529f\u80fd",
                    Toast.LENGTH_LONG).show();
        }
        this.activity.switchMouseMode(this.activity.mouseMode);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This is called when the connection with the service has been unexpectedly disconnected
        this.activity.unbindService(this);
        this.activity.serviceBound = false;
        Log.d("MainActivity", "onServiceDisconnected");
    }
}
