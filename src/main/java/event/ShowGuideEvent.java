package event;

/** Asks the screens to show their guide step. */
public class ShowGuideEvent {
}
