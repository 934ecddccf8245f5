package event;

/** Posted after a successful withdrawal. */
public class CashOutEvent {
    public long amount;
    public String type;

    public CashOutEvent(long amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
