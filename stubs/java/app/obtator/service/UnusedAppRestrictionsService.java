package app.obtator.service;

import app.obtator.backport.UnusedAppRestrictionsStub;

/**
 * Stand-in for a merged library's service binder: a call hands on to its dispatcher.
 */
public class UnusedAppRestrictionsService extends UnusedAppRestrictionsStub {

    /** What a call of the binder runs. */
    public interface CallbackDispatcher {
        void dispatch();
    }

    public final CallbackDispatcher callbackDispatcher;

    public UnusedAppRestrictionsService(CallbackDispatcher callbackDispatcher) {
        this.callbackDispatcher = callbackDispatcher;
    }
}
