/*
 * Parsed offer list: each offer has an id, title, icon, cash value and a list of description
 * lines.
 */
package response;

import java.util.List;

import result.ApiResult;

/** The offer wall's task list. */
public class OfferListResponse extends ApiResult {
    public List<Offer> data;

    public static class Offer {
        public long id;
        public String title;
        public String iconUrl;
        public long cash;
        public List<String> descriptions;
    }
}
