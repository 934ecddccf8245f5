package event;

/** Posted by a screen once it has loaded; type says which. */
public class MainLoadEvent {
    public int type;

    public MainLoadEvent(int type) {
        this.type = type;
    }
}
