/*
 * An ad as received by the SDK: an array of assets plus an AdLink holding the target URL and its
 * opening options, all filled from JSON by Gson. AdObject, AdLink and CheckInstall are Parcelable,
 * so an ad can be passed between Android components. Each of these classes writes and reads its
 * fields in one fixed order. AdObject's parcel form holds only the link, so an AdObject read back
 * from a parcel has null assets.
 */
package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class AdObject implements Parcelable {

  @com.google.gson.annotations.SerializedName("assets")
  private AdAsset[] assets;

  @com.google.gson.annotations.SerializedName("link")
  private AdLink link;

  public AdAsset[] getAssets() {
    return assets;
  }

  public AdLink getLink() {
    return link;
  }

  /**
   * Reads only the link, matching writeToParcel, so assets stays null. Passing AdLink's class
   * loader lets the nested Parcelable class be found.
   */
  public AdObject(Parcel in) {
    link = (AdLink) in.readParcelable(AdLink.class.getClassLoader());

  }

  public AdObject() {
  }

  public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {
    @Override
    public AdObject createFromParcel(Parcel in) {
      return new AdObject(in);
    }

    @Override
    public AdObject[] newArray(int size) {
      return new AdObject[size];
    }
  };

  public boolean isValid() {
    return true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // deepToString prints each asset, and prints null when assets is null, as it is after
    // parceling.
    return "AdObject(assets=" + Arrays.deepToString(this.getAssets()) + ", link=" + this.getLink() + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(link, flags);
  }

  public static class AdLink implements Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them: url, landingType, trusted,
     * checkInstall, analyticsEnabled, marketUrl, openType. Each boolean comes back from one byte,
     * and any nonzero byte means true.
     */
    public AdLink(Parcel in) {
      url = in.readString();
      landingType = in.readInt();
      trusted = in.readByte()!=0;
      // checkInstall is itself Parcelable and may be null; readParcelable returns null when
      // writeParcelable was given null.
      checkInstall = in.readParcelable(CheckInstall.class.getClassLoader());
      analyticsEnabled = in.readByte()!=0;
      marketUrl = in.readString();
      openType = in.readInt();
    }

    @com.google.gson.annotations.SerializedName("url")
    private String url;

    @com.google.gson.annotations.SerializedName("landingtype")
    private int landingType;

    @com.google.gson.annotations.SerializedName("trusted")
    private boolean trusted;

    @com.google.gson.annotations.SerializedName("check_install")
    private CheckInstall checkInstall;

    @com.google.gson.annotations.SerializedName("analytic")
    private boolean analyticsEnabled = true;

    @com.google.gson.annotations.SerializedName("market_url")
    private String marketUrl;

    @com.google.gson.annotations.SerializedName("open_type")
    private int openType;

    public static final Creator<AdLink> CREATOR = new Creator<AdLink>() {
      @Override
      public AdLink createFromParcel(Parcel in) {
        return new AdLink(in);
      }

      @Override
      public AdLink[] newArray(int size) {
        return new AdLink[size];
      }
    };

    public String getMarketUrl() {
      return marketUrl;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public int getOpenType() {
      return openType;
    }

    public String getUrl() {
      return url;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(url);
      dest.writeInt(landingType);
      // Each boolean is written as one byte, 1 for true and 0 for false, because the reading side
      // tests for nonzero.
      dest.writeByte((byte) (trusted?1:0));
      dest.writeParcelable(checkInstall, flags);
      dest.writeByte((byte) (analyticsEnabled?1:0));
      dest.writeString(marketUrl);
      dest.writeInt(openType);
    }

    public static class CheckInstall implements Parcelable {

      @com.google.gson.annotations.SerializedName("package_name")
      private String packageName;

      @com.google.gson.annotations.SerializedName("timeout")
      private int timeout;

      @com.google.gson.annotations.SerializedName("freq")
      private int freq;

      /**
       * Reads packageName, timeout and freq in the same order that writeToParcel writes them.
       */
      public CheckInstall(Parcel in) {
        packageName = in.readString();
        timeout = in.readInt();
        freq = in.readInt();
      }

      public static final Creator<CheckInstall> CREATOR = new Creator<CheckInstall>() {
        @Override
        public CheckInstall createFromParcel(Parcel in) {
          return new CheckInstall(in);
        }

        @Override
        public CheckInstall[] newArray(int size) {
          return new CheckInstall[size];
        }
      };

      @Override
      public int describeContents() {
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(timeout);
        dest.writeInt(freq);
      }
    }
  }
}
