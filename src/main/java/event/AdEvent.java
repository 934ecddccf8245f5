package event;

/**
 * Asks a screen to show a rewarded video. Type 3 carries the callback data of the web page that
 * asked for it.
 */
public class AdEvent {
    public int type;
    public String adId;
    public String appId;
    public String appName;
    public String appIcon;
    public String appUrl;

    public AdEvent(int type) {
        this.type = type;
    }

    public AdEvent(int type, String adId, String appId, String appName, String appIcon, String appUrl) {
        this.type = type;
        this.adId = adId;
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appUrl = appUrl;
    }
}
