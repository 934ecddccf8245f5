/*
 * A bare list of banners, reusing the front page's banner item shape.
 */
package response;

import java.util.List;

import result.ApiResult;

public class BannerResponse extends ApiResult {
    public List<BannerEntryResponse.BannerItem> data;
}
