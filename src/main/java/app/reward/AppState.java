package app.reward;

/**
 * Process-wide mutable fields with no synchronization. DeviceInfo treats an empty string here as
 * "not looked up yet" and fills it on first use.
 */
public final class AppState {
    /**
     * These two start as the non-empty "empty_data", unlike the empty-string fields below.
     */
    public static String primaryData = "empty_data";
    public static String secondaryData = "empty_data";
    public static String cachedText = "";
    public static String appVersion = "";
    public static String androidId = "";
    public static String extraText = "";
    public static String noteText = "";
    public static String totalStorage = "";
    public static String totalMemory = "";
    public static String encodedAndroidId = "";
    public static String hashedAndroidId = "";

    public static boolean enabled = false;
    public static boolean active = false;
    public static boolean loaded = false;
    public static boolean checked = false;
    public static boolean shown = false;
    public static boolean ready = false;

    public static boolean firstLaunch = true;

    public static long storageTimestamp = 0;
}
