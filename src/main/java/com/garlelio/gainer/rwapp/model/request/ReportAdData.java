/*
 * Request payload for an ad report, serialized under the keys source, adType and position. The
 * constructor sets all three strings, and AdPosition names three positions: task, sign and spin.
 */
package com.garlelio.gainer.rwapp.model.request;

import com.google.gson.annotations.SerializedName;

import api.ApiRequest;

public class ReportAdData implements ApiRequest.Payload {

    @SerializedName("source")
    public String source;

    @SerializedName("adType")
    public String adType;

    @SerializedName("position")
    public String position;

    public ReportAdData(String source, String adType, String position) {
        this.source = source;
        this.adType = adType;
        this.position = position;
    }

    public enum AdPosition {
        AD_TASK,
        AD_SIGN,
        AD_SPIN
    }
}
