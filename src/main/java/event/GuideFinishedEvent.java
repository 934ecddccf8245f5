package event;

/** Posted when a guide step ends or is skipped. */
public class GuideFinishedEvent {
}
