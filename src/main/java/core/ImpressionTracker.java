package core;

import android.os.SystemClock;
import android.util.Log;

import com.fenreria.sdk.AdvertData;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides, within one impression (from reset), when each impression tracker is due: once the
 * visible rate reached the tracker's minimum and the impression lasted its minimum seconds. Each
 * tracker is due once per impression.
 */
public class ImpressionTracker {
    private final String scene;
    private final Set<String> fired = new HashSet<>();
    private long startTime = SystemClock.elapsedRealtime();

    public ImpressionTracker(String scene) {
        this.scene = scene;
    }

    public void reset() {
        fired.clear();
        startTime = SystemClock.elapsedRealtime();
    }

    public boolean check(String id, AdvertData.AdImpTracker tracker, float rate) {
        if (fired.contains(id) || rate < tracker.getImpMinRate()
                || SystemClock.elapsedRealtime() - startTime < tracker.getImpMinTime() * 1000L) {
            return false;
        }
        fired.add(id);
        Log.d("ImpressionTracker", scene + " impression: " + id);
        return true;
    }
}
