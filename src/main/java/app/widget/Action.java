/*
 * A callback with one run method that takes and returns nothing.
 */
package app.widget;

public interface Action {
    void run();
}
