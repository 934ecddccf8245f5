/*
 * Hears the app come to the foreground and go to the background.
 */
package app.fenreria;

public interface LifecycleListener {
    void onForeground();

    void onBackground();
}
