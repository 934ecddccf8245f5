package com.fenreria.sdk;

import android.os.Parcel;

/**
 * Ad of type "ssp". Its own CREATOR brings it back from a parcel as a ClickableAd.
 */
public class ClickableAd extends AdvertData {

    public ClickableAd() {
    }

    public ClickableAd(Parcel in) {
        super(in);
    }

    public static final Creator<ClickableAd> CREATOR = new Creator<ClickableAd>() {
        @Override
        public ClickableAd createFromParcel(Parcel in) {
            return new ClickableAd(in);
        }

        @Override
        public ClickableAd[] newArray(int size) {
            return new ClickableAd[size];
        }
    };
}
