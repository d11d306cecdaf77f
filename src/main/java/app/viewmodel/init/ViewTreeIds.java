/*
 * Holds one resource id as a non-final static int field.
 */
package app.viewmodel.init;

public abstract class ViewTreeIds {
    public static int view_tree_view_model_store_owner = 0x7f080220;
}
