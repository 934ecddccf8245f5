/*
 * Adds one field to the envelope: cashId, the id of a cash-out.
 */
package response;

import result.ApiResult;

public class CashOutResponse extends ApiResult {
    public long cashId;
}
