package com.appsflyer.internal;

public final class EventTypeResolver extends AFa1pSDK {

    public EventTypeResolver() {
        super(null, null, Boolean.FALSE);
    }

    /**
     * The value is passed through valueOf before the superclass handles it.
     */
    @Override
    public final AFa1pSDK AFKeystoreWrapper(String value) {
        return super.AFKeystoreWrapper(valueOf(value));
    }
}
