package com.fenreria.sdk;

import json.JsonKey;

public class SdkInitialization extends BaseEvent {

    @JsonKey("response")
    private String response;

    @JsonKey("status")
    private int status;

    @JsonKey("success")
    private boolean success;

    @JsonKey("msg")
    private String msg;

    public SdkInitialization(boolean success, int status, String msg, String response) {

        this.success = success;

        this.status = status;

        this.msg = msg;

        this.response = response;
    }

    @Override
    public String getCategory() {

        // Shares the rewarded-video category with the video events; only the action string sets
        // this event apart.
        return "adflysdk_rewarded_video";
    }

    @Override
    public String getAction() {

        return "sdkInitialization";
    }

}
