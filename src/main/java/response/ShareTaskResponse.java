/*
 * Parsed list of share tasks. Each item has install stats, tags, payouts, whether it was received,
 * the user's short link and an offerInfo block of display texts.
 */
package response;

import java.util.List;

import result.ApiResult;

/** The app-share tasks on offer. */
public class ShareTaskResponse extends ApiResult {
    public List<ShareTaskItem> items;

    public static class ShareTaskItem {
        public long id;
        public String title;
        public String logoImage;
        public long installCount;
        public List<String> tags;
        public List<Payout> payouts;
        public boolean received;
        public String teaser;
        public String userOfferShortLink;
        public OfferInfo offerInfo;
    }

    public static class Payout {
        /**
         * A double, unlike the long amounts elsewhere, so fractional payouts parse.
         */
        public double amount;
    }

    public static class OfferInfo {
        public String imageUrl;
        public String appName;
        public String backgroundColor;
        public String rewardRules;
        public String shortDescription;
        public String slogan;
        public String taskRules;
    }
}
