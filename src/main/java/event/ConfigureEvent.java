package event;

/** Posted when the invite configuration has changed. */
public class ConfigureEvent {
}
