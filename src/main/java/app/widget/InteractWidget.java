/*
 * The shared contract of the interaction guides: the view to add, plus start and stop.
 */
package app.widget;

import android.view.ViewGroup;

public interface InteractWidget<T extends ViewGroup> {
    T getView();

    void start();

    void stop();
}
