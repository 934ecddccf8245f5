/*
 * Analytics event for a rewarded video play. It records whether the video was cached, plus its
 * source, placement and session id under the JSON keys shown, and reports a fixed action and
 * category.
 */
package com.fenreria.sdk;

public class RewardVideoEvent extends BaseEvent {

  @com.google.gson.annotations.SerializedName("cached")
  private boolean cached;

  @com.google.gson.annotations.SerializedName("source")
  private String source;

  @com.google.gson.annotations.SerializedName("place")
  private String place;

  @com.google.gson.annotations.SerializedName("sid")
  private String sessionId;


  public RewardVideoEvent(boolean cached,String source,String place,String sessionId) {
    this.cached = cached;
    this.source = source;
    this.place = place;
    this.sessionId = sessionId;
  }

  @Override
  public String getAction() {
    return "rewardVideoPlay";
  }

  @Override
  public String getCategory() {
    return "adflysdk_rewarded_video";
  }
}
