/*
 * Forwards each of the four AdController calls unchanged to a PopupBannerAd built for the given
 * placement, so callers get popup banner behaviour while holding only the AdController type.
 */
package app.ads;

public class DelegatingAdController implements AdController {

    private final AdController controller;

    public DelegatingAdController(String placement) {
        controller = new PopupBannerAd(placement);
    }

    @Override
    public void load() {
        controller.load();
    }

    @Override
    public void setListener(AdListener adListener) {
        controller.setListener(adListener);
    }

    @Override
    public boolean isReady() {
        return controller.isReady();
    }

    @Override
    public void show() {
        controller.show();
    }
}
