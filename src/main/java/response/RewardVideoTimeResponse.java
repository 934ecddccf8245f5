/*
 * Only the envelope: the caller gets just the code and message.
 */
package response;

import result.ApiResult;

public class RewardVideoTimeResponse extends ApiResult {
}
