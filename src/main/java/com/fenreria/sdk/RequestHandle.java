package com.fenreria.sdk;

/**
 * Handle of a request in flight; cancel() stops it.
 */
public interface RequestHandle extends Cancellable {
}
