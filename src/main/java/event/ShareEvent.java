/*
 * A plain value holder for an event: the constructor copies its five strings into public fields
 * without checks, so any of them may be null.
 */
package event;

/** Asks the share page to open its share popup. */
public class ShareEvent {
    public String shareUrl;
    public String guideUrl;
    public String inviteCode;
    public String shareTitle;
    public String shareContent;

    public ShareEvent(String shareUrl, String guideUrl, String inviteCode, String shareTitle, String shareContent) {
        this.shareUrl = shareUrl;
        this.guideUrl = guideUrl;
        this.inviteCode = inviteCode;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }
}
