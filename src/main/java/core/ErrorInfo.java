package core;

/**
 * An error with a numeric code and a message.
 */
public interface ErrorInfo {
    int getCode();

    String getMessage();
}
