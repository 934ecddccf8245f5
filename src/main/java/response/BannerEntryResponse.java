/*
 * Parsed front-page answer: data holds two lists, banners and cultures. Their items share image,
 * type, link and title; banners add a color and cultures add a name.
 */
package response;

import java.util.List;

import result.ApiResult;

/** The front page: banners and the entries ("cultures") under them. */
public class BannerEntryResponse extends ApiResult {
    public Data data;

    /**
     * A list that is absent from the JSON stays null here, as Gson leaves missing fields unset.
     */
    public static class Data {
        public List<BannerItem> banners;
        public List<CultureItem> cultures;
    }

    public static class BannerItem {
        public String imageUrl;
        /** "#RRGGBB". */
        public String color;
        public String type;
        public String link;
        public String title;
    }

    public static class CultureItem {
        public String imageUrl;
        public String name;
        public String type;
        public String link;
        public String title;
    }
}
