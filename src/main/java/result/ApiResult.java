package result;

/**
 * The envelope of every backend answer: {"code":0,"msg":""}. Every response model extends it.
 */
public class ApiResult {
    public int code = -1;
    public String msg;

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMessage() {
        return msg;
    }
}
