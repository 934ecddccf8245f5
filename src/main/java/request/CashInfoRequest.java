package request;

/** A cash-out of amount coins; info is the kind of cash-out. */
public class CashInfoRequest extends PjRequest {
    public long amount;
    public String info;

    public CashInfoRequest(long amount, String info) {
        this.amount = amount;
        this.info = info;
    }
}
