package api;

/** Marks the payload types of a report event. */
public interface ApiRequest {
    interface Payload {
    }
}
