package app.selvinia.handlers;

/**
 * A screen that names the string resource of its toolbar title.
 */
public interface TitleProvider {
    /**
     * Returns a resource id, not the title's text.
     */
    int getTitleResId();
}
