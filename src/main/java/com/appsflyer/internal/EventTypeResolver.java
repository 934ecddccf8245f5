package com.appsflyer.internal;

public final class EventTypeResolver extends i_2 {

    public EventTypeResolver() {
        super(null, null, Boolean.FALSE, null);
    }

    /**
     * The value is passed through AFInAppEventType before the superclass handles it.
     */
    @Override
    public final i_2 values(String value) {
        return super.values(AFInAppEventType(value));
    }
}
