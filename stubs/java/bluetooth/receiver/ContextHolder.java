package bluetooth.receiver;

import android.content.Context;

/**
 * Stand-in for a merged library's holder of the context that receivers are registered with.
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
