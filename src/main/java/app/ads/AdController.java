/*
 * Ad contract: load in the background, report through a listener, then show once ready.
 */
package app.ads;

public interface AdController {

    void load();

    void setListener(AdListener adListener);

    boolean isReady();

    void show();
}
