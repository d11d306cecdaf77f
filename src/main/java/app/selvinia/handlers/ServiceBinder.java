/*
 * Binder that only carries a HidService reference for clients in the same process.
 */
package app.selvinia.handlers;

import android.os.Binder;

import com.ns.junyi.selvinia.HidService;

public final class ServiceBinder extends Binder {

    public final HidService service;

    public ServiceBinder(final HidService service) {
        this.service = service;
    }
}
