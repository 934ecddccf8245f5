package event;

/** Asks the main screen to reload the account data. */
public class AccountUpdateEvent {
}
