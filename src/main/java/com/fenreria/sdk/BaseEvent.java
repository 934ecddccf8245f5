package com.fenreria.sdk;

/**
 * Stats event: its category is the module it is grouped under, its action the event name.
 */
public abstract class BaseEvent extends AnalyticsEvent {

    public abstract String getCategory();

    public abstract String getAction();

    @Override
    public String getModule() {
        return getCategory();
    }

    @Override
    public String getEvent() {
        return getAction();
    }
}
