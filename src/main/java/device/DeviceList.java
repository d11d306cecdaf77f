package device;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ns.junyi.selvinia.MainActivity;

import java.util.ArrayList;

import app.selvinia.handlers.IdRes;
import app.selvinia.handlers.LayoutRes;
import scan.ScanResult;

/**
 * The connect screen's list of discovered devices, strongest first. Each row shows a device's
 * name and address; its connect button connects the device and returns to the touch pad.
 */
public final class DeviceList extends RecyclerView.Adapter<DeviceList.DeviceHolder> {
    public final DeviceListListener listener;
    /**
     * Holds ScanResult objects, which are cast on every read.
     */
    public final ArrayList devices = new ArrayList<ScanResult>();
    /** Name filter; empty lets every device through. */
    public String filter = "";
    /** True while a refresh of the rows is posted. */
    public boolean updatePending = false;
    /**
     * Both handlers run on the main thread, so anything they post may touch the adapter and its
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler scanHandler = new Handler(Looper.getMainLooper());
    public boolean scanning = false;

    public DeviceList(DeviceListListener listener) {
        this.listener = listener;
    }

    /** Whether the device's name passes the filter, ignoring case; unnamed ones need an empty filter. */
    public boolean matches(BluetoothDevice device) {
        // For example, filter "ET" lets "Beta" through, while a null name fails any non-empty
        // filter.
        return filter.isEmpty() || (device.getName() != null && device.getName().toLowerCase().contains(filter.toLowerCase()));
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.list_item_device_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        BluetoothDevice device = ((ScanResult) devices.get(position)).device;
        // Kept on the holder so the click connects the device this row was last bound to.
        holder.address = device.getAddress();
        // Unnamed devices show their address as the name.
        holder.name.setText(device.getName() != null ? device.getName() : holder.address);
        holder.addressView.setText(holder.address);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /** A row; its connect button connects the row's device. */
    public final class DeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView name;
        public final TextView addressView;
        public String address;

        public DeviceHolder(View view) {
            super(view);
            name = view.findViewById(IdRes.device_name);
            addressView = view.findViewById(IdRes.device_address);
            view.findViewById(IdRes.connect_device).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Throws unless the screen is attached, and the cast needs a MainActivity host.
            MainActivity activity = (MainActivity) listener.requireActivity();
            // Connects first, then goes back to the touch pad.
            activity.connectDevice(address);
            activity.onBackPressed();
        }
    }
}
