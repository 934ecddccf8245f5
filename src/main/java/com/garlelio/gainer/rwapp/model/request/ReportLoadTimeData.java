/*
 * Request payload for a load-time report that carries four duration values and a position string.
 */
package com.garlelio.gainer.rwapp.model.request;

import com.google.gson.annotations.SerializedName;

import api.ApiRequest;

public class ReportLoadTimeData implements ApiRequest.Payload {

    /**
     * The Java names end in Duration but the JSON keys keep the During suffix, so renaming a field
     * must leave its annotation unchanged.
     */
    @SerializedName("initDataDuring")
    public long initDataDuration;

    @SerializedName("initDuring")
    public long initDuration;

    @SerializedName("loadDuring")
    public long loadDuration;

    @SerializedName("showDuring")
    public long showDuration;

    @SerializedName("position")
    public String position;

    /**
     * Values are stored as given with no checks, so zero or negative durations pass through
     * unchanged.
     */
    public ReportLoadTimeData(long initDataDuration, long initDuration, long loadDuration, long showDuration, String position) {
        this.initDataDuration = initDataDuration;
        this.initDuration = initDuration;
        this.loadDuration = loadDuration;
        this.showDuration = showDuration;
        this.position = position;
    }

    public enum LoadPosition {
        FRONT_OFFER_WALL,   // 前台-任务列表
        ATTENDANCE_NOVICE,  // 前台-签到新手任务
        ATTENDANCE_DAILY    // 前台-签到每日任务
    }
}
