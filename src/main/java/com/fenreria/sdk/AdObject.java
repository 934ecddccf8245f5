package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Only link crosses a Parcel. assets is not written, so it is null after unparceling.
 */
public class AdObject implements Parcelable {

  @c6.c_2("assets")
  private AdAsset[] assets;

  @c6.c_2("link")
  private AdLink link;

  public AdAsset[] getAssets() {
    return assets;
  }

  public AdLink getLink() {
    return link;
  }

  public AdObject(Parcel in) {
    // Uses AdLink's class loader to resolve the stored class name. The result is null if null was
    // written.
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
    return "AdObject(assets=" + Arrays.deepToString(this.getAssets()) + ", link=" + this.getLink() + ")";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(link, flags);
  }

  public static class AdLink implements Parcelable {
    /**
     * Read order must match writeToParcel: url, landingType, trusted, checkInstall,
     * analyticsEnabled, marketUrl, openType. Each boolean is one byte, and any nonzero value means
     * true.
     */
    public AdLink(Parcel in) {
      url = in.readString();
      landingType = in.readInt();
      trusted = in.readByte()!=0;
      checkInstall = in.readParcelable(CheckInstall.class.getClassLoader());
      analyticsEnabled = in.readByte()!=0;
      marketUrl = in.readString();
      openType = in.readInt();
    }

    @c6.c_2("url")
    private String url;

    @c6.c_2("landingtype")
    private int landingType;

    @c6.c_2("trusted")
    private boolean trusted;

    @c6.c_2("check_install")
    private CheckInstall checkInstall;

    /**
     * Initialised to true. The Parcel constructor then overwrites it with the stored byte.
     */
    @c6.c_2("analytic")
    private boolean analyticsEnabled = true;

    @c6.c_2("market_url")
    private String marketUrl;

    @c6.c_2("open_type")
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
      dest.writeByte((byte) (trusted?1:0));
      // writeParcelable stores the class name first, so a null checkInstall is written and later
      // read back as null.
      dest.writeParcelable(checkInstall, flags);
      dest.writeByte((byte) (analyticsEnabled?1:0));
      dest.writeString(marketUrl);
      dest.writeInt(openType);
    }

    public static class CheckInstall implements Parcelable {

      @c6.c_2("package_name")
      private String packageName;

      @c6.c_2("timeout")
      private int timeout;

      @c6.c_2("freq")
      private int freq;

      /**
       * Read order must match writeToParcel: packageName, timeout, freq.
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
