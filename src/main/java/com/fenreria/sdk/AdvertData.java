/*
 * Holds one ad record that Gson fills from the JSON keys named in the @SerializedName annotations,
 * and that moves between Android components as a Parcelable. AdvertData and each of its four
 * nested types write their fields in writeToParcel and read them back in their Parcel constructor
 * in the same order. Each has a CREATOR that lets Parcel rebuild it, so the nested objects and the
 * tracker array travel inside the outer parcel. The extra field is a Gson JsonObject, not a
 * Parcelable, so it crosses as JSON text and is parsed again on arrival. adObject is skipped by
 * Gson but is still parcelled.
 */
package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class AdvertData implements Parcelable{

    @SerializedName("impid")
    public String impid;

    @SerializedName("styleid")
    public String styleId;

    @SerializedName("type")
    public String type;

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("sid")
    public String sid;

    @SerializedName("crid")
    public String crid;

    @SerializedName("click_id")
    public String clickId;

    @SerializedName("source")
    public String source;
    @SerializedName("bill_type")
    public String billType;

    /**
     * Stays 0 when the JSON has no landing_page_version key, because Gson leaves an unset
     * primitive field at its default.
     */
    @SerializedName("landing_page_version")
    public long landingPageVersion;

    /**
     * Kept as an untyped JsonObject, so any keys under extra survive parsing without a matching
     * Java field.
     */
    @SerializedName("extra")
    public JsonObject extra;

    /**
     * A JSON array maps onto this Java array, one AdImpTracker per element; a missing key leaves
     * the field null.
     */
    @SerializedName("imptrackers")
    public AdImpTracker[] imptrackers;

    @SerializedName("clicktrackers")
    public String[] clicktrackers;

    @SerializedName("config")
    public Config config;

    @SerializedName("app_ext")
    public AppExt appExt;

    @SerializedName("entry_stat")
    public EntryStat entryStat;

    /**
     * transient makes Gson skip this field in both directions, so it is set only through
     * setAdObject or a Parcel; writeToParcel still includes it.
     */
    public transient AdObject adObject;

    public AdvertData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data has no field names,
     * so reordering or adding a field on one side only shifts every later value into the wrong
     * field.
     */
    public AdvertData(Parcel in) {
        impid = in.readString();

        styleId = in.readString();

        type = in.readString();

        orderId = in.readString();

        sid = in.readString();

        crid = in.readString();

        clickId = in.readString();

        source = in.readString();

        billType = in.readString();

        landingPageVersion = in.readLong();

        // A null here means extra was null when written, because writeToParcel sends null instead
        // of text in that case.
        String extraStr= in.readString();

        if (extraStr != null) {

            // Reparses the JSON text produced by extra.toString(), rebuilding an equal JsonObject.
            extra = new GsonBuilder().create().fromJson(extraStr, JsonObject.class);
        }

        // Returns null when a null array was written; otherwise each element is built by
        // AdImpTracker.CREATOR, since no class name is stored per element.
        imptrackers = in.createTypedArray(AdImpTracker.CREATOR);

        clicktrackers = in.createStringArray();

        // writeParcelable stored the concrete class name, so a ClassLoader is passed to let
        // readParcelable find it; a null written there reads back as null.
        config = in.readParcelable(Config.class.getClassLoader());

        appExt = in.readParcelable(AppExt.class.getClassLoader());

        entryStat = in.readParcelable(EntryStat.class.getClassLoader());

        // Restores adObject even though Gson never fills it, so a parcelled copy keeps the object
        // given to setAdObject.
        adObject = in.readParcelable(AdObject.class.getClassLoader());
    }

    /**
     * Parcel and Intent extras use this to rebuild AdvertData instances and arrays of them.
     */
    public static final Creator<AdvertData> CREATOR = new Creator<AdvertData>() {
        @Override
        public AdvertData createFromParcel(Parcel in) {
            return new AdvertData(in);
        }

        @Override
        public AdvertData[] newArray(int size) {
            return new AdvertData[size];
        }
    };

    public AdObject getAdObject() {
        return this.adObject;
    }

    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
    }

    public AppExt getAppExt() {
        return this.appExt;
    }

    public String getBillType() {
        return this.billType;
    }

    public String getClickId() {
        return this.clickId;
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getClickTrackers() {
        return this.clicktrackers;
    }

    public Config getConfig() {
        return this.config;
    }

    public String getCrid() {
        return this.crid;
    }

    public AdvertData.EntryStat getEntryStat() {
        return this.entryStat;
    }

    public JsonObject getExtra() {
        return this.extra;
    }

    public String getImpid() {
        return this.impid;
    }

    public AdvertData.AdImpTracker[] getImpTrackers() {
        return this.imptrackers;
    }

    public long getLandingPageVersion() {
        return this.landingPageVersion;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getSid() {
        return this.sid;
    }

    public String getSource() {
        return this.source;
    }

    public String getStyleId() {
        return this.styleId;
    }

    public String getType() {
        return this.type;
    }

    public boolean isValid() {

        return true;
    }

    /**
     * Arrays.deepToString prints each array element, using AdImpTracker's own toString. Config and
     * AppExt define no toString, so they print in the default Object form.
     */
    public String toString() {

        return "AdvertData(impid=" + this.getImpid() + ", styleId=" + this.getStyleId() + ", type=" + this.getType() + ", orderId=" + this.getOrderId() + ", sid=" + this.getSid() + ", crid=" + this.getCrid() + ", clickId=" + this.getClickId() + ", source=" + this.getSource() + ", billType=" + this.getBillType() + ", landingPageVersion=" + this.getLandingPageVersion() + ", extra=" + this.getExtra() + ", imptrackers=" + Arrays.deepToString(this.getImpTrackers()) + ", clickTrackers=" + Arrays.deepToString(this.getClickTrackers()) + ", config=" + this.getConfig() + ", appExt=" + this.getAppExt() + ", entryStat=" + this.getEntryStat() + ", adObject=" + this.getAdObject() + ")";
    }

    /**
     * The write order here is the contract the Parcel constructor follows, so change both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(impid);

        dest.writeString(styleId);

        dest.writeString(type);

        dest.writeString(orderId);

        dest.writeString(sid);

        dest.writeString(crid);

        dest.writeString(clickId);

        dest.writeString(source);

        dest.writeString(billType);

        dest.writeLong(landingPageVersion);

        // Sends the JSON text, or null so the reader can skip parsing.
        dest.writeString(extra != null ? extra.toString() : null);

        // Writes only the element contents, with no class name, so the reader must know the
        // element type and uses AdImpTracker.CREATOR.
        dest.writeTypedArray(imptrackers, flags);

        dest.writeStringArray(clicktrackers);

        // Writes the class name ahead of the fields, which is why the reader passes a ClassLoader
        // for each of these four objects.
        dest.writeParcelable(config, flags);

        dest.writeParcelable(appExt, flags);

        dest.writeParcelable(entryStat, flags);

        dest.writeParcelable(adObject, flags);
    }

    /**
     * Impression-tracking entry with a float, two ints and a URL array. Gson fills the private
     * fields, and only getters expose them.
     */
    public static class AdImpTracker implements Parcelable {

        @SerializedName("imp_min_rate")
        private float impMinRate;

        @SerializedName("imp_min_time")
        private int impMinTime;

        @SerializedName("imp_dup_time")
        private int impDupTime;

        @SerializedName("urls")
        private String[] urls;

        public AdImpTracker() {
        }

        /**
         * The order float, int, int, string array must match writeToParcel below.
         */
        public AdImpTracker(Parcel in) {
            impMinRate = in.readFloat();

            impMinTime = in.readInt();

            impDupTime = in.readInt();

            urls = in.createStringArray();
        }

        public static final Creator<AdImpTracker> CREATOR = new Creator<AdImpTracker>() {
            @Override
            public AdImpTracker createFromParcel(Parcel in) {
                return new AdImpTracker(in);
            }

            @Override
            public AdImpTracker[] newArray(int size) {
                return new AdImpTracker[size];
            }
        };

        public int getImpDupTime() {
            return this.impDupTime;
        }

        public float getImpMinRate() {
            return this.impMinRate;
        }

        public int getImpMinTime() {
            return this.impMinTime;
        }

        public String[] getUrls() {
            return this.urls;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String toString() {

            return "AdvertData.AdImpTracker(impMinRate=" + this.getImpMinRate() + ", impMinTime=" + this.getImpMinTime() + ", impDupTime=" + this.getImpDupTime() + ", urls=" + Arrays.deepToString(this.getUrls()) + ")";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeFloat(impMinRate);

            dest.writeInt(impMinTime);

            dest.writeInt(impDupTime);

            dest.writeStringArray(urls);
        }
    }

    /**
     * Carries one int, showTime, which stays 0 when the JSON omits show_time; no getter is defined
     * for it here.
     */
    public static class Config implements Parcelable {

        @SerializedName("show_time")
        private int showTime;

        public Config() {
        }

        public Config(Parcel in) {

            showTime = in.readInt();
        }

        public static final Creator<Config> CREATOR = new Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel in) {
                return new Config(in);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(showTime);
        }
    }

    /**
     * Three strings read and written in the order bundle, appName, icon; any of them may be null,
     * since Parcel strings carry null through.
     */
    public static class AppExt implements Parcelable {

        @SerializedName("bundle")
        private String bundle;

        @SerializedName("app_name")
        private String appName;

        @SerializedName("icon")
        private String icon;

        public AppExt() {
        }

        public AppExt(Parcel in) {

            bundle = in.readString();

            appName = in.readString();

            icon = in.readString();
        }

        public static final Creator<AppExt> CREATOR = new Creator<AppExt>() {
            @Override
            public AppExt createFromParcel(Parcel in) {
                return new AppExt(in);
            }

            @Override
            public AppExt[] newArray(int size) {
                return new AppExt[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(bundle);

            dest.writeString(appName);

            dest.writeString(icon);
        }
    }

    /**
     * The only nested type with a setter, so entryPlay can be changed after parsing, and the new
     * value is what gets parcelled.
     */
    public static class EntryStat implements Parcelable {

        @SerializedName("entry_play")
        private String entryPlay;

        public EntryStat() {
        }

        public EntryStat(Parcel in) {

            entryPlay = in.readString();
        }

        public static final Creator<EntryStat> CREATOR = new Creator<EntryStat>() {
            @Override
            public EntryStat createFromParcel(Parcel in) {
                return new EntryStat(in);
            }

            @Override
            public EntryStat[] newArray(int size) {
                return new EntryStat[size];
            }
        };

        public String getEntryPlay() {

            return this.entryPlay;
        }

        public void setEntryPlay(String entryPlay) {

            this.entryPlay = entryPlay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String toString() {

            return "AdvertData.EntryStat(entryPlay=" + this.getEntryPlay() + ")";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(entryPlay);
        }
    }
}
