package app.selvinia.handlers;

import com.ns.junyi.selvinia.HidService;
import com.ns.junyi.selvinia.MainActivity;

/**
 * Posted after start: while the service is bound, broadcasts the action of its current connection
 * state, so the toolbar shows it.
 */
public final class StateBroadcastTask implements Runnable {

    /** The state actions, indexed by HidService.connectionState. */
    public static final String[] STATE_ACTIONS = {
            "ACTION_STATE_DISCONNECTED",
            "ACTION_STATE_CONNECTING",
            "ACTION_STATE_CONNECTED",
            "ACTION_STATE_BONDING",
            "ACTION_STATE_BONDED",
            "ACTION_STATE_BOND_NONE",
            "ACTION_STATE_CONNECT_FAIL"};

    public final MainActivity activity;

    public StateBroadcastTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HidService hidService = this.activity.hidService;
        // The task may run before the service is bound; nothing is broadcast then.
        if (hidService != null) {
            // connectionState must stay within 0..6, the array's indices; any other value throws
            // ArrayIndexOutOfBoundsException.
            hidService.broadcastState(STATE_ACTIONS[hidService.connectionState]);
        }
    }
}
