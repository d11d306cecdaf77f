/*
 * Binder that serves the IUnusedAppRestrictionsBackportService descriptor. onTransact answers the
 * interface query with the descriptor. For code 1 it reads a callback binder and hands it to the
 * service's callbackDispatcher. It defers every other code to Binder. It casts itself to
 * UnusedAppRestrictionsService, so any other subclass fails with ClassCastException on code 1.
 */
package app.obtator.backport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.obtator.service.UnusedAppRestrictionsService;

public abstract class UnusedAppRestrictionsStub extends Binder
        implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public UnusedAppRestrictionsStub() {
        // Attaching under the descriptor lets an in-process queryLocalInterface return this object
        // directly.
        attachInterface(this,
                "androidx.core.app.unusedapprestrictions" +
                        ".IUnusedAppRestrictionsBackportService");
    }


    @Override
    public boolean onTransact(int code, Parcel data,
                              Parcel reply, int flags)
            throws RemoteException {
        // Replying to IBinder.INTERFACE_TRANSACTION with the descriptor lets the caller check
        // which interface this binder implements.
        if (code != IBinder.INTERFACE_TRANSACTION) {
            if (code == 1) {
                // enforceInterface throws SecurityException when the caller wrote a different
                // descriptor.
                data.enforceInterface(
                        "androidx.core.app.unusedapprestrictions"
                                + ".IUnusedAppRestrictionsBackportService");
                UnusedAppRestrictionsCallback callback;
                // A null binder gives a null callback; nothing is dispatched, yet the call still
                // reports success.
                IBinder binder = data.readStrongBinder();
                if (binder == null) {
                    callback = null;
                } else {
                    IInterface iinterface = binder.queryLocalInterface(
                            "androidx.core.app.unusedapprestrictions"
                                    + ".IUnusedAppRestrictionsBackportCallback");
                    // Same-process callers get their own callback object back, and remote ones are
                    // wrapped in a proxy.
                    if (iinterface != null
                            && (iinterface instanceof UnusedAppRestrictionsCallback)) {
                        callback = (UnusedAppRestrictionsCallback) iinterface;
                    } else {
                        callback = new BackportCallbackProxy(binder);
                    }
                }

                UnusedAppRestrictionsService self =
                        (UnusedAppRestrictionsService) this;
                if (callback != null) {
                    self.callbackDispatcher.dispatch(callback);
                }
                // Nothing is written to reply for code 1.
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        } else {
            reply.writeString(
                    "androidx.core.app.unusedapprestrictions" +
                            ".IUnusedAppRestrictionsBackportService");
            return true;
        }
    }
}
