package app.selvinia.handlers;

import android.content.Context;

public final class ContextConfig {

    public final Context context;
    public final TitleProvider listener;

    /**
     * The strings argument is not stored.
     */
    public ContextConfig(Context context, String[] strings, TitleProvider listener) {
        this.context = context;
        this.listener = listener;
    }
}
