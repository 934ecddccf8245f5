package com.appsflyer.internal;

/**
 * Declares no members; its implicit constructor calls the no-argument AFa1pSDK constructor.
 */
public final class ConnectivityEventType extends AFa1pSDK {
}
