/*
 * A Throwable type that carries only a message.
 */
package com.garlelio.gainer.rwapp.net;

public final class NoNetworkThrowable extends Throwable {
    public NoNetworkThrowable(String message) {
        super(message);
    }
}
