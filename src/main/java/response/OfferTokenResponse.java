package response;

import result.ApiResult;

/** data is a one-time token for the next rewarded video. */
public class OfferTokenResponse extends ApiResult {
    public String data;
}
