/*
 * Serializable holder for a share task's details. No field has an @SerializedName annotation, so
 * any JSON mapping uses the field names exactly as written.
 */
package com.garlelio.gainer.rwapp.model.reponse;

import java.io.Serializable;

public class ShareDetailData implements Serializable {

    public long id;
    public String title;
    public String logoImage;
    public long payout;
    public String shortDescription;
    public String taskRules;
    public String rewardRules;
    public String slogan;
    public String appName;
    public String teaser;
    public String backgroundColor;
    public boolean received;
    public String userOfferLink;
    public String userOfferShortLink;

}
