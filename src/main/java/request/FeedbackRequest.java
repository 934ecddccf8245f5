package request;

/** A feedback message; imageUrl is the uploaded screenshot, or empty. */
public class FeedbackRequest extends PjRequest {
    public String contact;
    public String content;
    public String questionId;
    public String imageUrl;

    public FeedbackRequest(String contact, String content, String questionId) {
        this.contact = contact;
        this.content = content;
        this.questionId = questionId;
    }
}
