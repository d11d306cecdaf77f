package app.obtator.service;

import app.obtator.backport.UnusedAppRestrictionsCallback;
import app.obtator.backport.UnusedAppRestrictionsStub;

/**
 * Stand-in for a merged library's service binder: a call hands its callback on to its dispatcher.
 */
public class UnusedAppRestrictionsService extends UnusedAppRestrictionsStub {

    /** What a call of the binder runs, with the caller's callback. */
    public interface CallbackDispatcher {
        void dispatch(UnusedAppRestrictionsCallback callback);
    }

    public final CallbackDispatcher callbackDispatcher;

    public UnusedAppRestrictionsService(CallbackDispatcher callbackDispatcher) {
        this.callbackDispatcher = callbackDispatcher;
    }
}
