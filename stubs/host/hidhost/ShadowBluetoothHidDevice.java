package hidhost;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the phone's Bluetooth HID device stack and the computer at its other end, which
 * Robolectric lacks. It answers registerApp, connect and disconnect through the callback and
 * executor the app registered, as the real stack does, once deliverAnswers lets the link take its
 * time, follows each host's connection state and
 * records the reports the app sends. pluggedHost is the computer the phone was last connected to:
 * registration reports it, so the app connects it.
 */
@Implements(BluetoothHidDevice.class)
public class ShadowBluetoothHidDevice {

    /** A report the computer received. */
    public static final class Report {
        public final int id;
        public final byte[] data;

        Report(int id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }

    public static final List<Report> reports = Collections.synchronizedList(new ArrayList<>());
    public static BluetoothDevice pluggedHost;
    private static final List<Runnable> answers = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger running = new AtomicInteger();

    public BluetoothHidDeviceAppSdpSettings sdpSettings;
    private Executor executor;
    private BluetoothHidDevice.Callback callback;
    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    @Implementation
    protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp,
            BluetoothHidDeviceAppQosSettings inQos, BluetoothHidDeviceAppQosSettings outQos,
            Executor executor, BluetoothHidDevice.Callback callback) {
        if (this.callback != null) {
            return false;
        }
        this.sdpSettings = sdp;
        this.executor = executor;
        this.callback = callback;
        BluetoothDevice plugged = pluggedHost;
        answer(() -> callback.onAppStatusChanged(plugged, true));
        return true;
    }

    @Implementation
    protected boolean unregisterApp() {
        BluetoothHidDevice.Callback registered = callback;
        if (registered == null) {
            return false;
        }
        callback = null;
        answer(() -> registered.onAppStatusChanged(null, false));
        return true;
    }

    @Implementation
    protected boolean connect(BluetoothDevice device) {
        BluetoothHidDevice.Callback registered = callback;
        if (registered == null || device == null) {
            return false;
        }
        // The host counts as connected at once here, while the real stack reports STATE_CONNECTING
        // first and connects only when the host accepts.
        states.put(device.getAddress(), BluetoothProfile.STATE_CONNECTED);
        answer(() -> registered.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTED));
        return true;
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        BluetoothHidDevice.Callback registered = callback;
        if (registered == null || getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        states.put(device.getAddress(), BluetoothProfile.STATE_DISCONNECTED);
        answer(() -> registered.onConnectionStateChanged(device, BluetoothProfile.STATE_DISCONNECTED));
        return true;
    }

    @Implementation
    protected int getConnectionState(BluetoothDevice device) {
        Integer state = device == null ? null : states.get(device.getAddress());
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    @Implementation
    protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
        if (callback == null || getConnectionState(device) != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        reports.add(new Report(id, data.clone()));
        return true;
    }

    /** Queues an answer; the stack gives it through the app's executor when the link has had time. */
    private void answer(Runnable call) {
        Executor target = executor;
        answers.add(() -> target.execute(() -> {
            try {
                call.run();
            } finally {
                running.decrementAndGet();
            }
        }));
    }

    /**
     * Lets the link take its time: hands every queued answer to the app's executor and waits until
     * they have run. Returns whether there were any.
     */
    public static boolean deliverAnswers() {
        List<Runnable> due;
        synchronized (answers) {
            due = new ArrayList<>(answers);
            answers.clear();
        }
        running.addAndGet(due.size());
        for (Runnable answer : due) {
            answer.run();
        }
        long end = System.currentTimeMillis() + 5000;
        while (running.get() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the HID callbacks did not finish");
            }
            Thread.yield();
        }
        return !due.isEmpty();
    }

    @Resetter
    public static void reset() {
        answers.clear();
        reports.clear();
        pluggedHost = null;
    }
}
