package request;

/** Reports a finished offer: by offerId, or by taskId where no offerId is set. */
public class PostRequest extends PjRequest {
    public long taskId;
    public long offerId;
}
