package request;

/** A watched rewarded video: type is the ad network, userId the one-time offer token. */
public class OfferCompletedRequest extends PjRequest {
    public String type;
    public String userId;
}
