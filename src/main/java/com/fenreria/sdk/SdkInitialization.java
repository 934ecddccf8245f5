/*
 * Analytics event for the SDK initialization outcome: a success flag, status code, message and raw
 * response text, written under their Gson keys and filed under the same category as the
 * rewarded-video events.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class SdkInitialization extends BaseEvent {

    @SerializedName("response")
    private String response;

    @SerializedName("status")
    private int status;

    @SerializedName("success")
    private boolean success;

    @SerializedName("msg")
    private String msg;

    public SdkInitialization(boolean success, int status, String msg, String response) {

        this.success = success;

        this.status = status;

        this.msg = msg;

        this.response = response;
    }

    @Override
    public String getCategory() {

        return "adflysdk_rewarded_video";
    }

    @Override
    public String getAction() {

        return "sdkInitialization";
    }

}
