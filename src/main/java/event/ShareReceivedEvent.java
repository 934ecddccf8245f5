package event;

/** Posted when a share task was taken, with its share link. */
public class ShareReceivedEvent {
    public String shareLink;

    public ShareReceivedEvent(String shareLink) {
        this.shareLink = shareLink;
    }
}
