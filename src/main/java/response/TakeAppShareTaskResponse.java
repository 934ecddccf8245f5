package response;

import result.ApiResult;

/** data.link is the user's own share link for the task. */
public class TakeAppShareTaskResponse extends ApiResult {
    public Data data;

    public static class Data {
        public String link;
    }
}
