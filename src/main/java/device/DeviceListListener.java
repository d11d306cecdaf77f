package device;

import androidx.fragment.app.FragmentActivity;

/**
 * The screen that shows a DeviceList; its activity connects the chosen device.
 */
public interface DeviceListListener {
    /**
     * A Fragment's own requireActivity fulfils this; it throws when detached.
     */
    FragmentActivity requireActivity();
}
