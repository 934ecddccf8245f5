package com.garlelio.gainer.rwapp.model.request;

import json.JsonKey;

import api.ApiRequest;

public class ReportAdData implements ApiRequest.Payload {

    @JsonKey("source")
    public String source;

    @JsonKey("adType")
    public String adType;

    @JsonKey("position")
    public String position;

    public ReportAdData(String source, String adType, String position) {
        this.source = source;
        this.adType = adType;
        this.position = position;
    }

    /**
     * The constructor takes plain strings, so these names reach the payload only when a caller
     * passes them.
     */
    public enum AdPosition {
        AD_TASK,
        AD_SIGN,
        AD_SPIN
    }
}
