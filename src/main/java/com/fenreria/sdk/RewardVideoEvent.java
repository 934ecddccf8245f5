package com.fenreria.sdk;

/**
 * The event name and table name are fixed strings, so every instance reports under the same pair.
 * sessionId is annotated "sid".
 */
public class RewardVideoEvent extends BaseEvent {

  @c6.c_2("cached")
  private boolean cached;

  @c6.c_2("source")
  private String source;

  @c6.c_2("place")
  private String place;

  @c6.c_2("sid")
  private String sessionId;


  public RewardVideoEvent(boolean cached,String source,String place,String sessionId) {
    this.cached = cached;
    this.source = source;
    this.place = place;
    this.sessionId = sessionId;
  }

  @Override
  public String getEventName() {
    return "rewardVideoPlay";
  }

  @Override
  public String getTableName() {
    return "adflysdk_rewarded_video";
  }
}
