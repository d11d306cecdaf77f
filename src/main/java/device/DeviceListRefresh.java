package device;

/**
 * Posted 2 s after the first new discovery result: shows the list's changes.
 */
public final class DeviceListRefresh implements Runnable {
    public final DeviceList list;

    public DeviceListRefresh(DeviceList list) {
        this.list = list;
    }

    @Override
    public void run() {
        // Cleared before notifying, so a later result can post the next refresh.
        list.updatePending = false;
        list.notifyDataSetChanged();
    }
}
