/*
 * Holds ExpiringStringSet entries in insertion order, matched mostly by describe(). Entries arrive
 * through addAd and leave by match or identity, and getAll returns a copy so a caller can remove
 * entries while iterating.
 */
package video.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenreria.sdk.ExpiringStringSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AdPool {
    public final LinkedList<ExpiringStringSet> ads = new LinkedList<>();

    // 移除相同的缓存
    @Nullable
    public ExpiringStringSet removeSameAd(ExpiringStringSet ad) {
        // Removes at most the first entry whose describe() equals the given one; TextUtils.equals
        // lets two null values match.
        ExpiringStringSet toDelete = null;
        Iterator<ExpiringStringSet> iterator = ads.iterator();
        while (iterator.hasNext()) {
            ExpiringStringSet item = iterator.next();
            if (TextUtils.equals(item.describe(), ad.describe())) {
                toDelete = item;
                iterator.remove();
                break;
            }
        }
        return toDelete;
    }

    /**
     * Removes and returns the first entry that contains the first argument and whose describe()
     * equals the second, or null when none match.
     */
    @Nullable
    public ExpiringStringSet removeByPlacementAndId(String placementId, String requestId) {
        ExpiringStringSet toDelete = null;

        Iterator<ExpiringStringSet> iterator = ads.iterator();
        while (iterator.hasNext()) {
            ExpiringStringSet item = iterator.next();
            if (item.contains(placementId) && TextUtils.equals(item.describe(), requestId)) {
                toDelete = item;
                iterator.remove();
                break;
            }
        }
        return toDelete;
    }

    public List<ExpiringStringSet> getAll() {
        return new ArrayList<>(ads);
    }

    public int getSize() {
        return ads.size();
    }

    public void addAd(ExpiringStringSet ad) {
        // Dropping any entry with the same describe() first keeps one entry per value among those
        // added here, with the newest at the tail.
        removeSameAd(ad);

        ads.add(ad);
    }

    public boolean removeAd(ExpiringStringSet ad) {
        return ads.remove(ad);
    }
}
