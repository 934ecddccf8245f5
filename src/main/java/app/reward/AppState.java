package app.reward;

/**
 * Process-wide mutable fields with no synchronization. DeviceInfo treats an empty string here as
 * "not looked up yet" and fills it on first use.
 */
public final class AppState {
    /**
     * These two start as the non-empty "empty_data", unlike the empty-string fields below.
     * defaultInviteCode is the "no code known" placeholder; boundInviteCode the inviter code bound
     * to the account, which starts equal to it.
     */
    public static String defaultInviteCode = "empty_data";
    public static String boundInviteCode = "empty_data";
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

    public static boolean appLovinInitialized = false;
    public static boolean fenreRiaInitialized = false;
    /** Set once this process has fetched the offer wall link (sp_offer_wall_link_url). */
    public static boolean offerWallLinkLoaded = false;
    /** Tapjoy connected. */
    public static boolean tapjoyConnected = false;
    public static boolean loggedIn = false;
    public static boolean isNovice = false;
    public static boolean flagE = false;
    public static boolean flagM = false;
    public static boolean sessionFlag = false;
    public static boolean reviewMode = false;
    public static boolean cashEventEnabled = false;
    public static boolean shareAllowed = false;
    public static boolean shareTaskEnabled = false;

    public static String installer = "";
    public static String valueN = "";
    public static String valueO = "";
    public static String inviteReward = "";
    public static String inviteRewardCurrency = "";
    public static String sessionInfo = "";
    public static String sessionExtra = "";
    public static String defaultSetting = "";
    public static String currentSetting = "";
}
