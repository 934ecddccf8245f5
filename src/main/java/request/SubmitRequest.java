package request;

/** The answers to an offer's questions, as "question:option:index;" entries. */
public class SubmitRequest extends PjRequest {
    public long offerId;
    public String contents;
    public String link;
}
