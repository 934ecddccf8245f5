/*
 * Compares the activity's visible window frame on each global layout and reports large height
 * changes as the soft keyboard appearing or disappearing. attach creates an observer, whose
 * constructor registers the layout listener, and then sets the callback.
 */
package app.reward;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardHeightObserver {
    public KeyboardListener listener;
    public int lastHeight;
    public Rect visibleFrame;
    public View decorView;

    public KeyboardHeightObserver(Activity activity) {
        // With a null activity no layout listener is registered, so this observer never reports
        // anything.
        if (activity == null) return;
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    private void onGlobalLayout() {
        visibleFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int currentHeight = visibleFrame.height();

        // The first layout only records a baseline. A shrink of more than 200 px, for example from
        // 1800 to 1000, reports shown with 800. Changes of 200 or less are ignored and don't move
        // the baseline.
        if (lastHeight == 0) {
            lastHeight = currentHeight;
        } else if (lastHeight == currentHeight) {
            // height unchanged, nothing to report
        } else if (lastHeight - currentHeight > 200) {
            if (listener != null) listener.onKeyboardShown(lastHeight - currentHeight);
            lastHeight = currentHeight;
        } else if (currentHeight - lastHeight > 200) {
            if (listener != null) listener.onKeyboardHidden(currentHeight - lastHeight);
            lastHeight = currentHeight;
        }
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardHeightObserver observer = new KeyboardHeightObserver(activity);
        observer.setListener(listener);
    }

    public final void setListener(KeyboardListener listener) { this.listener = listener; }

    public interface KeyboardListener {
        void onKeyboardHidden(int height);
        void onKeyboardShown(int height);
    }
}
