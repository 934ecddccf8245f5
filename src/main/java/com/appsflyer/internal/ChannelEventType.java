package com.appsflyer.internal;

/**
 * Declares no members; its implicit constructor calls the no-argument i_2 constructor.
 */
public final class ChannelEventType extends i_2 {
}
