package app.obtator.backport;

import android.os.IInterface;

/**
 * Stand-in for a merged library's callback binder interface.
 */
public interface UnusedAppRestrictionsCallback extends IInterface {
}
