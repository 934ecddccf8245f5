package response;

import result.ApiResult;

/** data is the offer-wall link. */
public class InitAppResponse extends ApiResult {
    public String data;
}
