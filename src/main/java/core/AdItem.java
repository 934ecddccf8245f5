package core;

import com.fenreria.sdk.AdvertData;

/**
 * A loaded native ad: its data and the listener told of its clicks and impression.
 */
public class AdItem {

    public interface Listener {
        void onClick(NativeAd ad);

        void onImpression(NativeAd ad);
    }

    private final AdvertData advertData;
    private final Listener listener;

    public AdItem(AdvertData advertData, Listener listener) {
        this.advertData = advertData;
        this.listener = listener;
    }

    public AdvertData getAdvertData() {
        return advertData;
    }

    public Listener getListener() {
        return listener;
    }
}
