/*
 * Drives the service's binder by hand. The test writes the interface token and a callback binder
 * into a parcel, transacts, and checks that the callback handed to the dispatcher wraps that same
 * binder.
 */
package app.obtator.backport;

import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import app.obtator.service.UnusedAppRestrictionsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnusedAppRestrictionsStubTest {

    @Test
    public void aCallHandsItsCallbackToTheDispatcher() throws Exception {
        // A one-element array lets the lambda store the callback it receives.
        UnusedAppRestrictionsCallback[] dispatched = new UnusedAppRestrictionsCallback[1];
        UnusedAppRestrictionsService service = new UnusedAppRestrictionsService(callback -> dispatched[0] = callback);
        Binder callbackBinder = new Binder();
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        data.writeStrongBinder(callbackBinder);
        // Code 1 is IBinder.FIRST_CALL_TRANSACTION, the interface's first method.
        service.transact(1, data, Parcel.obtain(), 0);
        assertSame(callbackBinder, dispatched[0].asBinder());
    }
}
