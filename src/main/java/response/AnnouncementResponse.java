/*
 * Parsed answer: a list of records, each with an amount, an icon and a nested user that holds only
 * a name.
 */
package response;

import java.util.List;

import result.ApiResult;

/** Recent cash-outs, shown as a running notice. */
public class AnnouncementResponse extends ApiResult {
    public List<Record> data;

    public static class Record {
        public User user;
        public long amount;
        public String icon;
    }

    public static class User {
        public String name;
    }
}
