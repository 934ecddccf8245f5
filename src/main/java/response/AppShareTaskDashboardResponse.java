/*
 * Parsed dashboard: totals for tasks, friends and reward, then one item per task, whose details
 * give count, clicks and amount per source.
 */
package response;

import java.util.List;

import result.ApiResult;

/** The share tasks with the user's links (empty until taken) and what they brought. */
public class AppShareTaskDashboardResponse extends ApiResult {
    public long taskCount;
    public long friendCount;
    public long rewardAmount;
    public List<ShareItem> items;

    public static class ShareItem {
        public long taskId;
        public String title;
        public String image;
        /** UTC, "yyyy-MM-dd'T'HH:mm:ss'Z'". */
        public String updatedAt;
        public String link;
        public String appName;
        public String backgroundColor;
        public String logoImage;
        public String shortDescription;
        public String slogan;
        /**
         * One entry per source, each with its own count, clicks and amount.
         */
        public List<Detail> details;
    }

    public static class Detail {
        public long count;
        public String source;
        public long clicks;
        public long amount;
    }
}
