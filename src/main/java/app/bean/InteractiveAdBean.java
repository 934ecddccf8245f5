package app.bean;

/**
 * Icon ad from the ad query: the icon image and its impression, click and landing URLs.
 */
public class InteractiveAdBean {
    private String iconUrl;
    private String clickUrl;
    private String impressionUrl;
    private String landingUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }
}
