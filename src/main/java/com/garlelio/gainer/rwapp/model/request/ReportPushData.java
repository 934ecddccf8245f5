/*
 * Request payload describing a push notification event. The constructor stores the numeric source
 * and action codes and derives their text names through setMeanings. It turns a null message id
 * into an empty string, fixes the notification and channel ids, and records whether the app is in
 * the foreground at the moment of construction.
 */
package com.garlelio.gainer.rwapp.model.request;

import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.AppUtils;

import api.ApiRequest;

public class ReportPushData implements ApiRequest.Payload {

    @SerializedName("source")
    public int source;

    @SerializedName("source_mean")
    public String sourceMean;

    @SerializedName("action")
    public int action;

    @SerializedName("action_mean")
    public String actionMean;


    @SerializedName("page")
    public String page;

    @SerializedName("msg_id")
    public String msgId;

    @SerializedName("notification_id")
    public int notificationId;

    @SerializedName("notification_channel_id")
    public String notificationChannelId;

    @SerializedName("app_opened")
    public boolean appOpened;

    public ReportPushData(int source, int action, String page, String msgId) {
        this.source = source;
        this.action = action;

        // Called before the remaining fields are assigned, and it only writes sourceMean and
        // actionMean.
        setMeanings(source, action);

        this.page = page;
        this.msgId = msgId != null ? msgId : "";

        // Both ids are constants and are not taken from the arguments.
        this.notificationId = 1007;
        this.notificationChannelId = "com.garlelio.gainer.rwapp.notification.channel.id";

        // Captured once here, so the value reflects foreground state when the payload is built,
        // not when it is sent.
        this.appOpened = AppUtils.isAppForeground();
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it. Codes
     * outside the listed values leave the matching meaning unset: source 3 keeps sourceMean null,
     * and action 4 keeps actionMean null. Action 2 yields "OPEN".
     */
    public final void setMeanings(int source, int action) {
        // source: 1.FIREBASE ｜ 2.PULL
        if (source == 1) {
            this.sourceMean = "FIREBASE";
        }
        if (source == 2) {
            this.sourceMean = "PULL";
        }
        // action: 1.RECEIVED ｜ 2.OPEN ｜ 3.REMOVE ｜ 5.SHOW
        if (action == 1) {
            this.actionMean = ReportPushData.PushAction.RECEIVED.name();
        }
        if (action == 2) {
            this.actionMean = ReportPushData.PushAction.OPEN.name();
        }
        if (action == 3) {
            this.actionMean = ReportPushData.PushAction.REMOVE.name();
        }
        if (action == 5) {
            this.actionMean = ReportPushData.PushAction.SHOW.name();
        }
    }

    public enum PushAction {
        RECEIVED,   // 收到推送(消息)
        OPEN,       // 点击推送(消息)
        REMOVE,     // 删除收到的推送(消息)
        SHOW        // 展示推送(消息)
    }
}
