package response;

import result.ApiResult;

/** Whether to ask the user to rate the app. */
public class PjPopResponse extends ApiResult {
    public boolean show;
}
