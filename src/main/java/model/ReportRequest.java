/*
 * Shapes a stat batch for serialization: a list of items, each with its product, type, event name,
 * timestamp and one event that wraps a payload.
 */
package model;

import java.util.List;

import api.ApiRequest;

/** A batch of stat items for api/stat. */
public class ReportRequest {
    public List<ReportItem> items;

    public static class ReportItem {
        public String product;
        public String type;
        public String eventName;
        public long timestamp;
        public ReportEvent event;
    }

    public static class ReportEvent {
        public long time;
        public ApiRequest.Payload payload;
        public String messageId;

        public ReportEvent(long time, ApiRequest.Payload payload) {
            this.time = time;
            this.payload = payload;
        }

        /**
         * Chains to the two-argument constructor, then adds the message id; with the other
         * constructor messageId stays null.
         */
        public ReportEvent(long time, ApiRequest.Payload payload, String messageId) {
            this(time, payload);
            this.messageId = messageId;
        }
    }
}
