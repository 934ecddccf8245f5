package event;

/** Asks the main screen to switch to the tab at index. */
public class ChooseTabIndexEvent {
    public int index;

    public ChooseTabIndexEvent(int index) {
        this.index = index;
    }
}
