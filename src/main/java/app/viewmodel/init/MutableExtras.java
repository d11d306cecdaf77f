/*
 * Extras whose map starts with a copy of every entry of initialExtras, after a non-null check.
 */
package app.viewmodel.init;

import util.CommonUtils;

public final class MutableExtras
        extends Extras {


    public MutableExtras(@androidx.annotation.NonNull
                         Extras initialExtras){
        super();
        CommonUtils.checkNotNullParameter(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }
}
