package app.viewmodel.init;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a merged library's creation extras: a map of keys to values.
 */
public abstract class Extras {
    public final Map map = new LinkedHashMap();
}
