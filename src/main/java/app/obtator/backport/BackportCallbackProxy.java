/*
 * Wraps a remote IBinder as an UnusedAppRestrictionsCallback, returning that binder from asBinder.
 */
package app.obtator.backport;

import android.os.IBinder;

public final class BackportCallbackProxy
        implements UnusedAppRestrictionsCallback {
    public final IBinder binder;

    public BackportCallbackProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
