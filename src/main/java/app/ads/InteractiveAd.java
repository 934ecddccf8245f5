/*
 * Lifecycle for in-view ads: load into a view, react to visibility, destroy.
 */
package app.ads;

import android.content.Context;

public interface InteractiveAd {

    void onVisibilityChanged(int visibility);

    void load(Context context, boolean showCloseVisible, String placement);

    void destroy();
}
