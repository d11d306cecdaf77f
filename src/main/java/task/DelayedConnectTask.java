package task;

import com.ns.junyi.selvinia.HidService;

/**
 * Posted by HidService.connect: connects to the address once the current host has been
 * disconnected.
 */
public final class DelayedConnectTask implements Runnable {

    public final int type;
    public final HidService service;
    public final String address;

    public DelayedConnectTask(int type, HidService service, String address) {
        this.type = type;
        this.service = service;
        this.address = address;
    }

    @Override
    public void run() {
        // Goes through connect again with the address saved when this was posted, after the old
        // host was dropped.
        this.service.connect(this.address);
    }
}
