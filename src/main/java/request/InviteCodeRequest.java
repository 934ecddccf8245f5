package request;

/** Binds the inviter's code to the account. */
public class InviteCodeRequest extends PjRequest {
    public String inviteCode;

    public InviteCodeRequest(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
