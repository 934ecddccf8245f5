package app.bean;

/**
 * Popup banner from the ad query: the page to show.
 */
public class PopupBannerBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
