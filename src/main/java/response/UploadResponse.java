/*
 * A list of uploaded items, each holding only its url.
 */
package response;

import java.util.List;

import result.ApiResult;

public class UploadResponse extends ApiResult {
    public List<Item> data;

    public static class Item {
        public String url;
    }
}
