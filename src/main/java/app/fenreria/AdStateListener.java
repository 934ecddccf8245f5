package app.fenreria;

/**
 * Told once the SDK has loaded its publisher config.
 */
public interface AdStateListener {
    void onInitialized();
}
