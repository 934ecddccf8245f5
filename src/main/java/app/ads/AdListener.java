package app.ads;

import app.fenreria.AdInstance;
import app.fenreria.ErrorInfo;

public interface AdListener {

    /**
     * PopupBannerAd passes its PlacementAdInstance here, not itself.
     */
    void onLoaded(AdInstance ad);

    void onFailed(AdInstance ad, ErrorInfo details);
}
