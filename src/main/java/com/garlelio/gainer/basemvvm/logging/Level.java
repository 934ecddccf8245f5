package com.garlelio.gainer.basemvvm.logging;

/** How much LoggingInterceptor writes: BASIC is the request line and the answer's status. */
public enum Level {
    BASIC
}
